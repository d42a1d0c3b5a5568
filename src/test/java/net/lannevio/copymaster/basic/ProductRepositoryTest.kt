/*
 * Tests ProductRepository's storage against its database under Robolectric, with StorageApp as the
 * application. The first test saves a server list, reorders it, then saves a changed server list
 * and checks how the two are merged. The second test checks that the user's order is stored with
 * the login of its type, and dropped when another account logs in for that type. Products are
 * cleared before each test, but logins are not.
 */
package net.lannevio.copymaster.basic

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.lannevio.copymaster.bean.ProductItem
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The product storage: the server's list is saved, found by symbol, and replaced by the next list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ProductRepositoryTest.StorageApp::class)
class ProductRepositoryTest {

    /** The application without its settings: only the instance the storage opens its database on. */
    class StorageApp : App() {
        override fun onCreate() {
            // The storage reaches its database through the App instance, so only that is set.
            // Nothing else from App's own start runs.
            instance = this
        }
    }

    /** The storage outlives one test (one process, one database): each test starts without products. */
    @Before
    fun clearProducts() {
        ProductRepository.ProductDao.clear()
    }

    private fun items(json: String): List<ProductItem> =
        Gson().fromJson(json, object : TypeToken<List<ProductItem>>() {}.type)

    @Test
    fun theNextListReplacesTheStoredOneAndKeepsTheUsersOrder() {
        // Only XAUUSD has isDefault 1, so it alone is a default product.
        ProductRepository.ProductDao.save(items("""[{"code":"XAUUSD","name":"Gold","isDefault":1},
            {"code":"XAGUSD","name":"Silver","isDefault":0},{"code":"USDJPY","name":"Yen","isDefault":0}]"""))
        assertEquals("Gold", ProductRepository.findBySymbol("XAUUSD")!!.name)
        assertEquals(listOf("XAUUSD"), ProductRepository.getDefaultProducts().map { it.code })

        // the user puts silver first
        val order = listOf("XAGUSD", "XAUUSD", "USDJPY")
        // Each weight is the product's index in the chosen order: XAGUSD 0, XAUUSD 1, USDJPY 2.
        // The second argument is false here, unlike in the other test.
        ProductRepository.saveProducts(ProductRepository.getProducts().onEach { it.weight = order.indexOf(it.code).toLong() }, false)

        ProductRepository.ProductDao.save(items("""[{"code":"XAUUSD","name":"Gold spot","isDefault":1},
            {"code":"XAGUSD","name":"Silver","isDefault":0},{"code":"EURUSD","name":"Euro","isDefault":0}]"""))
        // The new list drops USDJPY and adds EURUSD. Products already known keep their weights,
        // and EURUSD comes after them.
        assertEquals(listOf("XAGUSD", "XAUUSD", "EURUSD"), ProductRepository.getProducts().map { it.code })
        // Names are taken from the new list, while the order is not.
        assertEquals("Gold spot", ProductRepository.ProductDao.findProduct("XAUUSD")!!.name)
        assertNull(ProductRepository.findBySymbol("USDJPY"))
    }

    @Test
    fun theUsersOrderIsKeptWithTheLoginOfItsTypeUntilAnotherAccountLogsIn() {
        // loginType 1 matches the saveLogin below, so saveProducts(…, true) keeps the order with
        // that login.
        App.getInstance().loginType = 1
        ProductRepository.ProductDao.saveLogin(1, "8001", "pw", true)
        ProductRepository.ProductDao.save(items("""[{"code":"XAUUSD"},{"code":"XAGUSD"}]"""))
        ProductRepository.saveProducts(ProductRepository.getProducts(), true)

        val kept = JSONArray(ProductRepository.ProductDao.findUserInfo("1")!!.productProperties)
        // The kept JSON lists the products in stored order. The second entry is XAGUSD with weight
        // 1.
        assertEquals("XAGUSD", kept.getJSONObject(1).getString("code"))
        assertEquals(1, kept.getJSONObject(1).getInt("weight"))

        // A different account for type 1 replaces 8001's login, and the kept order goes with it.
        ProductRepository.ProductDao.saveLogin(1, "8002", "pw2", false)
        assertNull(ProductRepository.ProductDao.getUserInfo(1)!!.productProperties)
        assertNull(ProductRepository.findUser("8001"))
    }
}
