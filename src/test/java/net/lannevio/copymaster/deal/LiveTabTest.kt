/*
 * Checks the live tab after a fresh app start. Its list must hold the shows not yet ended in
 * beginTime order, followed by the newest replays. Its header pager must hold the type-5 banners.
 * The local open helper scrolls to a row, clicks it and returns the intent that was started, which
 * the test uses for a show on air, for the first replay and for the top bar's list button. As in
 * the home tests, @After stops ProductService and waits for the disconnect, so that the hub does
 * not leak into later tests.
 */
package net.lannevio.copymaster.deal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.play.PlayListActivity
import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity
import net.lannevio.copymaster.activity.play.VideoLiveActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.bean.VideoData
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.rest.HomeRoutes
import standin.rest.LiveRoutes

/** The live tab: its banners, the shows not ended then the replays; a show on air opens its room, a replay the player. */
@RunWith(RobolectricTestRunner::class)
class LiveTabTest {
    @Test
    fun showsThenReplaysEachOpeningItsScreen() {
        val main = AppDriver.start()
        main.findViewById<View>(R.id.main_tab_live).performClick()
        val list = main.findViewById<RecyclerView>(R.id.live_recycler)
        assertTrue(AppDriver.idleUntil { list.items<VideoData>().isNotEmpty() })
        // Shows whose status is not 2 lead the list, earliest beginTime first.
        val onAir = LiveRoutes.shows.filter { it.status != 2 }.sortedBy { it.beginTime }.map { it.aid }
        val shown = list.items<VideoData>().map { it.aid }
        assertEquals(onAir, shown.take(onAir.size))
        // Ended shows follow, newest first and capped at ten: with 14 ended shows, only the 10
        // newest appear after the live ones.
        assertEquals(LiveRoutes.shows.filter { it.status == 2 }.sortedByDescending { it.beginTime }.take(10).map { it.aid }, shown.drop(onAir.size))
        assertEquals(HomeRoutes.banners.count { it.type == 5 }, main.findViewById<ViewPager>(R.id.live_header_banner).adapter!!.count)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // findViewHolderForAdapterPosition returns only rows that are laid out, so the helper
        // scrolls first and waits for the holder before clicking it.
        fun open(position: Int): android.content.Intent {
            list.scrollToPosition(position)
            AppDriver.idleUntil(2000) { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return app.nextStartedActivity
        }
        // Show 301 is expected among the shows on air, so its row must open the live room.
        assertEquals(VideoLiveActivity::class.java.name, open(shown.indexOf("301")).component!!.className)
        // The row right after the on-air shows is the newest replay.
        val replay = open(onAir.size)
        assertEquals(TXVideoPlayerActivity::class.java.name, replay.component!!.className)
        // The player gets the replay item's fileName as its URL extra.
        assertEquals(list.items<VideoData>()[onAir.size].fileName, replay.getStringExtra(TXVideoPlayerActivity.URL))

        val tab = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first { it is LiveFragment }
        // top_bar_left is looked up in the fragment's own view and must open PlayListActivity.
        tab.requireView().findViewById<View>(R.id.top_bar_left).performClick()
        assertEquals(PlayListActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @After
    fun stopTheConnection() {
        ProductService.stopService(App.getInstance())
        AppDriver.idleUntil(2000) { !ProductService.isConnected }
    }
}
