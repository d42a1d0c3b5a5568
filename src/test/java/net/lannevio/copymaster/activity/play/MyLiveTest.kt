/*
 * Logs in as account 66002, opens MyLiveActivity and checks that its list holds exactly that
 * account's LiveRoutes shows. The shows are compared as sets of aid, so their order is free.
 * Tapping a show that has not started (liveStatus 0) must start LiveAnchorActivity, set the show's
 * status to 1 in LiveRoutes, and set the tapped item's liveStatus to 1 in place.
 */
package net.lannevio.copymaster.activity.play

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.live.LiveAnchorActivity
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.rest.LiveRoutes

/** My live shows, as the me tab opens them: the anchor's shows; a show not started goes on air and its room opens. */
@RunWith(RobolectricTestRunner::class)
class MyLiveTest {
    @Test
    fun aShowOfMineGoesOnAirAndItsRoomOpens() {
        QuotesKit.start()
        QuotesKit.login("66002")
        val screen = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), MyLiveActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.player_recycler)
        assertTrue(AppDriver.idleUntil { list.items<LivePlay>().isNotEmpty() })
        val mine = list.items<LivePlay>()
        assertEquals(LiveRoutes.shows.filter { it.account == "66002" }.map { it.aid }.toSet(), mine.map { it.aid }.toSet())

        // first throws if the account has no unstarted show. The click also needs that row's view
        // holder, so the row must be among the ones laid out.
        val show = mine.first { it.liveStatus == 0 }
        list.findViewHolderForAdapterPosition(mine.indexOf(show))!!.itemView.performClick()
        var next: Intent? = null
        // The started intent is polled until it appears, because the room opens only after the
        // show's status has changed.
        assertTrue(AppDriver.idleUntil { next = shadowOf(screen).nextStartedActivity; next != null })
        assertEquals(LiveAnchorActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, LiveRoutes.shows.first { it.aid == show.aid }.status)
        assertEquals(1, show.liveStatus)
    }
}
