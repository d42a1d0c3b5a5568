package net.lannevio.copymaster.deal

import android.view.View
import androidx.viewpager.widget.ViewPager
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.EconomicsNewsActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.rest.HomeRoutes

/** The home tab as the start shows it: the top banners, the product cards three a page, the masters; the news link. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @Test
    fun bannersProductsAndMastersThenTheNews() {
        val main = AppDriver.start()
        fun pages(id: Int) = main.findViewById<ViewPager>(id).adapter?.count ?: 0
        val masters = (HomeRoutes.experts.size + 2) / 3
        assertTrue(AppDriver.idleUntil { pages(R.id.home_banner_vp) > 0 && pages(R.id.home_master_view) == masters })
        assertEquals(HomeRoutes.banners.count { it.type == 1 }, pages(R.id.home_banner_vp))
        assertEquals((ProductRepository.getAccountProducts().size + 2) / 3, pages(R.id.home_product_vp))

        main.findViewById<View>(R.id.home_news).performClick()
        assertEquals(EconomicsNewsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @After
    fun stopTheConnection() {
        ProductService.stopService(App.getInstance())
        AppDriver.idleUntil(2000) { !ProductService.isConnected }
    }
}
