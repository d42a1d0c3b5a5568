/*
 * Opens the economics news screen and waits for both of its fragments' lists to fill. It checks
 * that each list leads with the newest item from NewsRoutes, then clicks the first hot point and
 * inspects the intent that click starts. QuotesKit.start is called before the screen is opened.
 */
package net.lannevio.copymaster.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.web.MFWebViewActivity
import net.lannevio.copymaster.bean.HotPointNews
import net.lannevio.copymaster.bean.ProNews
import net.lannevio.copymaster.fragment.news.HotPointNewsFragment
import net.lannevio.copymaster.fragment.news.ProNewsFragment
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.rest.NewsRoutes

/** Economic news as the home tab opens it: the newest hot points and articles; a hot point opens its page. */
@RunWith(RobolectricTestRunner::class)
class EconomicsNewsTest {
    @Test
    fun hotPointsAndArticlesLoadAndAHotPointOpens() {
        QuotesKit.start()
        val screen = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), EconomicsNewsActivity::class.java)) as AppCompatActivity
        val fragments = screen.supportFragmentManager.fragments
        val hot = fragments.first { it is HotPointNewsFragment }.requireView().findViewById<RecyclerView>(R.id.hot_point_recycler)
        // Both fragments inflate a list with the same id, so each list is looked up inside its own
        // fragment's view rather than from the activity, which would return only one of them.
        val pro = fragments.first { it is ProNewsFragment }.requireView().findViewById<RecyclerView>(R.id.hot_point_recycler)
        // Loading is asynchronous. idleUntil returns whether the condition came true, and both
        // lists must be non-empty before the ordering checks below.
        assertTrue(AppDriver.idleUntil { hot.items<HotPointNews>().isNotEmpty() && pro.items<ProNews>().isNotEmpty() })
        // Comparing against the item with the greatest time checks that the list puts the newest
        // first. maxByOrNull followed by !! fails the test if the routes hold no news.
        assertEquals(NewsRoutes.news.maxByOrNull { it.time }!!.title, hot.items<HotPointNews>()[0].title)
        assertEquals(NewsRoutes.articles.maxByOrNull { it.time }!!.title, pro.items<ProNews>()[0].title)

        // A view holder exists at position 0 only because the list has been laid out. The activity
        // the click starts is read from the shadow and never run.
        hot.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MFWebViewActivity::class.java.name, next.component!!.className)
        // The URL extra must equal the clicked item's newsUrl, so the page opened belongs to the
        // tapped hot point.
        assertEquals(hot.items<HotPointNews>()[0].newsUrl, next.getStringExtra(MFWebViewActivity.URL_EXTRA))
    }
}
