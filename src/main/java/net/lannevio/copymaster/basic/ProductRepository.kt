/*
 * Wraps a greenDAO session over the app's SQLite database. The session is created lazily on the
 * first call that touches a table, and every table call goes through the nested ProductDao; the
 * outer object's names mostly forward to it. Open prices are the only table mirrored in memory:
 * loaded whole on first use, then written to both the row and the map by insertOpenPrice. save
 * rebuilds the product list from the server's, and keepProductProperties copies the user's product
 * order and home visibility into the current login's row.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.ProductItem
import net.lannevio.copymaster.sqlite.ChartIndex
import net.lannevio.copymaster.sqlite.ChartIndexDao
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.DaoMaster
import net.lannevio.copymaster.sqlite.DaoSession
import net.lannevio.copymaster.sqlite.MsgMarker
import net.lannevio.copymaster.sqlite.MsgMarkerDao
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.OpenPrice
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.sqlite.ProductTempPrice
import net.lannevio.copymaster.sqlite.UserInfo
import net.lannevio.copymaster.sqlite.UserInfoDao
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lets callers name the nested ProductDao object directly. It is distinct from the generated
 * sqlite ProductDao, which is why loadProducts spells that class out in full.
 */
typealias ProductDao = ProductRepository.ProductDao

/**
 * The app's on-device storage (greenDAO, database [DATABASE_NAME]): the product list, open prices,
 * chart indicator parameters, the last login of each account type, read marks of messages, and the
 * orders and positions kept on the device. The database opens on first use, on the application
 * context.
 */
object ProductRepository {

    /**
     * The database file name inside the app's private storage.
     */
    private const val DATABASE_NAME = "copymaster.db"

    /**
     * A by-lazy delegate is synchronized by default, so concurrent first calls open the database
     * once. Nothing here opens it before a member needs it.
     */
    private val session: DaoSession by lazy {
        DaoMaster(DaoMaster.DevOpenHelper(App.getInstance(), DATABASE_NAME).writableDb).newSession()
    }

    /** Open prices by symbol: read from the database once, then kept in memory and written through. */
    private val openPriceMap: MutableMap<String, OpenPrice> by lazy {
        // SymbolMap lets getOpenPrice answer null for a null code. When stored rows share a
        // symbol, the one loaded last wins.
        SymbolMap<OpenPrice>().apply {
            session.openPriceDao.loadAll().forEach { put(it.symbol, it) }
        }
    }

    /** Every stored product, in the user's order (weight); the list is a new one each call. */
    @JvmStatic
    fun getProducts(): MutableList<Product> = ProductDao.loadProducts()

    /**
     * Same list as getProducts, ordered by weight and freshly loaded.
     */
    @JvmStatic
    fun getAllProducts(): List<Product> = getProducts()

    @JvmStatic
    fun allProducts(): List<Product> = getProducts()

    val allProducts: List<Product>
        @JvmName("allProductsList") get() = getProducts()

    /**
     * Renamed for the same reason, since the default getter getProducts would clash with
     * getProducts().
     */
    val products: List<Product>
        @JvmName("productsList") get() = getProducts()

    /** The products offered to visitors (isDefault above 0). */
    @JvmStatic
    fun getDefaultProducts(): List<Product> = getProducts().filter { (it.isDefault ?: 0) > 0 }

    /** The products the account shows on its home list (isShowHome not switched off). */
    @JvmStatic
    fun getAccountProducts(): List<Product> = getProducts().filter { it.isShowHome != false }

    /**
     * A null code gives null without a query.
     */
    @JvmStatic
    fun getProduct(code: String?): Product? = ProductDao.findProduct(code)

    @JvmStatic
    fun findBySymbol(code: String?): Product? = ProductDao.findProduct(code)

    /**
     * A null uid gives null without a query.
     */
    @JvmStatic
    fun findUser(uid: String?): UserInfo? = ProductDao.findUser(uid)

    /**
     * Stores [products]; with [keepForUser] their order and home visibility are also kept with the
     * logged-in user, so the product list rebuilt at the next login restores them.
     */
    @JvmStatic
    fun saveProducts(products: List<Product>, keepForUser: Boolean) {
        // The products are stored first, because keepProductProperties reads the stored list back;
        // run the other way round, it would keep the old order.
        ProductDao.saveProducts(products)
        if (keepForUser) ProductDao.keepProductProperties()
    }

    /**
     * A null code gives null without a lookup; otherwise the row is loaded by its key.
     */
    @JvmStatic
    fun getTempPrice(code: String?): ProductTempPrice? =
        if (code == null) null else session.productTempPriceDao.load(code)

    /**
     * The live map: a put here is not written to disk, and only insertOpenPrice writes both the
     * map and the database.
     */
    @JvmStatic
    fun getOpenPrices(): MutableMap<String, OpenPrice> = openPriceMap

    @JvmStatic
    fun openPrices(): MutableMap<String, OpenPrice> = openPriceMap

    /** The stored tables, one call each. */
    object ProductDao {

        /**
         * Queried fresh from the database each call and sorted by ascending weight, so callers may
         * change the returned list freely.
         */
        internal fun loadProducts(): MutableList<Product> = session.productDao.queryBuilder()
            .orderAsc(net.lannevio.copymaster.sqlite.ProductDao.Properties.Weight).list()

        /**
         * Takes the server's product list as the stored one: a known product gets the new names and
         * links but keeps its order, home visibility and calculation fields; a new one is shown on the
         * home list, ordered by its place in the list; a product the list no longer holds is removed.
         */
        @JvmStatic
        fun save(items: List<ProductItem>?) {
            // A null list leaves the stored products untouched, while an empty list deletes them
            // all in the final step.
            if (items == null) return
            val dao = session.productDao
            // One transaction covers the inserts, updates and delete, so a failure rolls back to
            // the previous product list.
            session.runInTx {
                // Codes of this list; an item without a code is skipped, but its index is still
                // used up.
                val listed = HashSet<String>()
                items.forEachIndexed { index, item ->
                    val code = item.code ?: return@forEachIndexed
                    listed.add(code)
                    // Loaded by primary key. A code repeated in the list finds the row inserted
                    // for its first occurrence and is updated, keeping the first occurrence's
                    // weight.
                    val product = dao.load(code)
                    if (product == null) {
                        // A new product is shown on the home list and weighted by its index, so
                        // the third item gets weight 2.
                        dao.insert(Product(code, item.quoteName, item.name, item.nameEn, item.nameTc, item.chartCode,
                            item.url, true, item.isDefault, index.toLong(), 0, null))
                    } else {
                        // The existing calType and calSymbol are passed back unchanged, and weight
                        // and home visibility are not passed at all, so the user's arrangement
                        // survives.
                        product.update(item.quoteName, item.name, item.nameEn, item.nameTc, item.chartCode, item.url,
                            item.isDefault, product.calType, product.calSymbol)
                        dao.update(product)
                    }
                }
                // Runs after the loop inside the transaction. With stored A, B, C and a list of B,
                // D, A and C are deleted, D is inserted with weight 1, and B keeps its weight.
                dao.deleteInTx(dao.loadAll().filter { it.code !in listed })
            }
        }

        @JvmStatic
        fun insertAll(products: List<Product?>?) {
            // A null list and null entries are dropped. Rows with an existing code are replaced
            // whole.
            session.productDao.insertOrReplaceInTx(products.orEmpty().filterNotNull())
        }

        @JvmStatic
        fun saveProducts(products: List<Product>) {
            // Replaces whole rows by code, including weight and home visibility; save is the path
            // that keeps them.
            session.productDao.insertOrReplaceInTx(products)
        }

        /** Removes every stored product. */
        @JvmStatic
        fun deleteAll() {
            // Deletes only the product rows; open prices and the product order kept in login rows
            // stay.
            session.productDao.deleteAll()
        }

        @JvmStatic
        fun clear() = deleteAll()

        /**
         * The product stored under this code, or null when the code is null or unknown.
         */
        @JvmStatic
        fun findProduct(code: String?): Product? = if (code == null) null else session.productDao.load(code)

        @JvmStatic
        fun findBySymbol(code: String?): Product? = findProduct(code)

        @JvmStatic
        fun getProduct(code: String?): Product? = findProduct(code)

        @JvmStatic
        fun queryBySymbol(code: String?): Product? = findProduct(code)

        /** Stores the open price of its symbol, replacing the one before, in memory and on disk. */
        @JvmStatic
        fun insertOpenPrice(openPrice: OpenPrice) {
            // The row is written first, so a failing write leaves the map unchanged. The first
            // access to openPriceMap on the next line loads all rows, including this one, before
            // the put.
            session.openPriceDao.insertOrReplace(openPrice)
            openPriceMap[openPrice.symbol] = openPrice
        }

        /**
         * The map's type-checking get returns null for a null code instead of throwing.
         */
        @JvmStatic
        fun getOpenPrice(code: String?): OpenPrice? = openPriceMap[code]

        /** Every indicator parameter, in stored order. */
        @JvmStatic
        fun getChartIndexes(): List<ChartIndex> =
            session.chartIndexDao.queryBuilder().orderAsc(ChartIndexDao.Properties.Id).list()

        /** Stores changed indicator parameters (by their ids). */
        @JvmStatic
        fun saveChartIndexes(indexes: List<ChartIndex>) = session.chartIndexDao.updateInTx(indexes)

        /** The parameters of one indicator, in stored order. */
        @JvmStatic
        fun getChartIndexesByName(name: String): List<ChartIndex> = session.chartIndexDao.queryBuilder()
            .where(ChartIndexDao.Properties.Name.eq(name)).orderAsc(ChartIndexDao.Properties.Id).list()

        /** The stored login whose account is [uid]. */
        @JvmStatic
        fun findUser(uid: String?): UserInfo? = if (uid == null) null else session.userInfoDao.queryBuilder()
            .where(UserInfoDao.Properties.Uid.eq(uid)).limit(1).unique()

        /**
         * The String overload looks a login up by uid, and the Int overload below looks it up by
         * account type.
         */
        @JvmStatic
        fun getUserInfo(uid: String?): UserInfo? = findUser(uid)

        /** The last login of account type [type]. */
        @JvmStatic
        fun getUserInfo(type: Int): UserInfo? = session.userInfoDao.queryBuilder()
            .where(UserInfoDao.Properties.Type.eq(type)).limit(1).unique()

        /** As [getUserInfo] with the type written as a number ("1"); null for no number. */
        @JvmStatic
        fun findUserByType(type: String?): UserInfo? = type?.trim()?.toIntOrNull()?.let { getUserInfo(it) }

        /**
         * Same as findUserByType: " 1 " gives the login of type 1, while "a" or null gives null.
         */
        @JvmStatic
        fun findUserInfo(type: String?): UserInfo? = findUserByType(type)

        /**
         * Keeps the login of account type [type] (one per type). Another account of that type
         * replaces the one before, without the product order kept for it.
         */
        @JvmStatic
        fun saveLogin(type: Int, uid: String, pwd: String, isChecked: Boolean) {
            // The first stored row of this type is the one reused, which keeps one login per type.
            val dao = session.userInfoDao
            val user = getUserInfo(type)
            if (user == null) {
                // A first login of this type creates a new row.
                dao.insert(UserInfo(null, uid, pwd, type, isChecked, null))
            } else {
                // When another account takes over the type, the product order kept for the
                // previous account is dropped. For example, type 1 saved for "a" and then for "b"
                // leaves uid "b" with no product properties.
                if (user.uid != uid) user.productProperties = null
                user.uid = uid
                user.pwd = pwd
                user.isChecked = isChecked
                dao.update(user)
            }
        }

        /**
         * Writes the stored products' order and home visibility ({code, isShowHome, weight}) to the
         * login of the current login type, where the product list handlers read them.
         */
        internal fun keepProductProperties() {
            // Nothing is kept when there is no stored login for the current login type.
            val user = getUserInfo(App.getInstance().loginType) ?: return
            val properties = JSONArray()
            // The array follows stored weight order.
            loadProducts().forEach {
                // A null isShowHome is written as true and a null weight as 0.
                properties.put(JSONObject().put("code", it.code).put("isShowHome", it.isShowHome != false)
                    .put("weight", it.weight ?: 0L))
            }
            // The new array replaces the whole previous value.
            user.productProperties = properties.toString()
            session.userInfoDao.update(user)
        }

        /** The messages of [type] that [uid] has marked as read. */
        @JvmStatic
        fun queryMarkers(uid: String, type: Int): List<MsgMarker> = ArrayList(
            session.msgMarkerDao.queryBuilder()
                .where(MsgMarkerDao.Properties.Uid.eq(uid), MsgMarkerDao.Properties.Type.eq(type)).list()
        )

        /**
         * Adds the marker as a new row.
         */
        @JvmStatic
        fun insertMarker(marker: MsgMarker) {
            session.msgMarkerDao.insert(marker)
        }

        /** The orders kept on the device. */
        @JvmStatic
        fun loadAll(): List<Mt5Order> = session.mt5OrderDao.loadAll()

        /** The positions kept on the device. */
        @JvmStatic
        fun getAll(): List<Position> = session.positionDao.loadAll()

        /** The closed positions kept on the device. */
        @JvmStatic
        fun getClosedPositions(): List<ClosedPosition> = session.closedPositionDao.loadAll()
        /** Takes [positions] as the positions kept on the device (the SignalR session's, whole). */
        @JvmStatic
        fun replacePositions(positions: List<Position>) {
            // Delete and insert share one transaction, so a failure keeps the old rows. An empty
            // list leaves the table empty.
            session.runInTx {
                session.positionDao.deleteAll()
                session.positionDao.insertInTx(positions)
            }
        }

        /** Takes [orders] as the orders kept on the device (the SignalR session's, whole). */
        @JvmStatic
        fun replaceOrders(orders: List<Mt5Order>) {
            // Same as replacePositions, for the orders table.
            session.runInTx {
                session.mt5OrderDao.deleteAll()
                session.mt5OrderDao.insertInTx(orders)
            }
        }
    }
}
