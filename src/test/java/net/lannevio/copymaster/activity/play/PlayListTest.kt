/*
 * Opens PlayListActivity and checks that the list shows the ten newest LiveRoutes shows by
 * beginTime, in that order. Tapping a replay (liveStatus 2) must start nothing, while tapping a
 * show on air (liveStatus 1) must start VideoLiveActivity.
 */
package net.lannevio.copymaster.activity.play

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.rest.LiveRoutes

/** The show list (the live tab's left button): every anchor's shows, newest first; a replay opens nothing, a show on air its room. */
@RunWith(RobolectricTestRunner::class)
class PlayListTest {
    @Test
    fun everyShowNewestFirstAndOnlyOneOnAirOpens() {
        QuotesKit.start()
        val screen = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), PlayListActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.player_recycler)
        assertTrue(AppDriver.idleUntil { list.items<LivePlay>().isNotEmpty() })
        // take(10) limits the expected list to ten shows, and the list must hold exactly those,
        // newest first.
        assertEquals(LiveRoutes.shows.sortedByDescending { it.beginTime }.take(10).map { it.aid }, list.items<LivePlay>().map { it.aid })

        // Scrolls the show into view and waits up to two seconds for its view holder, since rows
        // off screen have none. It returns the next started activity, or null if the click started
        // nothing.
        fun click(show: LivePlay): Intent? {
            val at = list.items<LivePlay>().indexOf(show)
            list.scrollToPosition(at)
            AppDriver.idleUntil(2000) { list.findViewHolderForAdapterPosition(at) != null }
            list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
            return shadowOf(screen).nextStartedActivity
        }
        // A null intent proves that clicking the replay started nothing.
        assertNull(click(list.items<LivePlay>().first { it.liveStatus == 2 }))
        val room = click(list.items<LivePlay>().first { it.liveStatus == 1 })!!
        assertEquals(VideoLiveActivity::class.java.name, room.component!!.className)
    }
}
