/*
 * Drives the whole app from its start through AppDriver and checks the home tab against what
 * HomeRoutes and ProductRepository hold. Each test starts a fresh main screen and polls the main
 * looper with idleUntil until the asynchronous loads land. It then clicks a view and reads the
 * activity that Robolectric's shadow recorded as started next. The @After step stops
 * ProductService and waits until it reports itself disconnected, so that a hub connection from one
 * test does not push data into the next.
 */
package net.lannevio.copymaster.deal

import android.app.NotificationManager
import android.content.ContextWrapper
import android.provider.Settings
import android.view.View
import net.lannevio.copymaster.util.dialog.NoticeDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.FragmentActivity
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

/** The home tab as the start shows it: the top banners, the product cards three a page, the masters; the news link; the live picture; the notification prompt. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @Test
    fun bannersProductsAndMastersThenTheNews() {
        val main = AppDriver.start()
        fun pages(id: Int) = main.findViewById<ViewPager>(id).adapter?.count ?: 0
        // The expression (n + 2) / 3 is n divided by three and rounded up, because the pager shows
        // three a page: 7 experts give 3 pages and 6 give 2.
        val masters = (HomeRoutes.experts.size + 2) / 3
        // The banner and master pagers fill only after their requests are answered, so both counts
        // are awaited before anything is compared.
        assertTrue(AppDriver.idleUntil { pages(R.id.home_banner_vp) > 0 && pages(R.id.home_master_view) == masters })
        // Only banners of type 1 count toward the home pager's pages.
        assertEquals(HomeRoutes.banners.count { it.type == 1 }, pages(R.id.home_banner_vp))
        assertEquals((ProductRepository.getAccountProducts().size + 2) / 3, pages(R.id.home_product_vp))

        main.findViewById<View>(R.id.home_news).performClick()
        assertEquals(EconomicsNewsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLivePictureShowsTheLiveTab() {
        val main = AppDriver.start() as FragmentActivity
        val live = main.findViewById<View>(R.id.main_showing_bg)
        // A click before a listener is set would do nothing, so the test waits until the live
        // picture has one.
        assertTrue(AppDriver.idleUntil { live.hasOnClickListeners() })
        live.performClick()
        // Showing the live tab goes through fragment work on the looper, so visibility is polled
        // with a longer bound.
        assertTrue(AppDriver.idleUntil(2000) { main.supportFragmentManager.fragments.first { it is LiveFragment }.isVisible })
    }

    @Test
    fun withNotificationsOffThePromptOpensTheirSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        AppDriver.start()
        // this start's prompt (a main screen of an earlier test may still be counting its 3 s)
        fun prompt() = ShadowDialog.getShownDialogs().firstOrNull { it is NoticeDialog && (it.context as ContextWrapper).baseContext.applicationContext === app }
        // This wait is longer than the default so that it outlasts the prompt's delay.
        assertTrue(AppDriver.idleUntil(6000) { prompt() != null })
        // Pressing tv_define must start ACTION_APP_NOTIFICATION_SETTINGS with this package as
        // EXTRA_APP_PACKAGE, which is how Android opens one app's notification settings.
        prompt()!!.findViewById<View>(R.id.tv_define).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @After
    fun stopTheConnection() {
        ProductService.stopService(App.getInstance())
        AppDriver.idleUntil(2000) { !ProductService.isConnected }
    }
}
