package net.lannevio.copymaster.live

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.play.MyLiveActivity
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.live.dialog.CloseLiveDialog
import net.lannevio.copymaster.live.dialog.TestLiveDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.rest.LiveRoutes
import standin.rtc.RtcServer
import java.util.concurrent.CopyOnWriteArrayList

/** An anchor's show opened from My lives, with a viewer on another phone already in its channel: the viewer sees it go on and off air. */
@RunWith(RobolectricTestRunner::class)
class LiveAnchorTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private val seen = CopyOnWriteArrayList<String>()

    private fun onAir(account: String, status: Int): Pair<LivePlay, Activity> {
        QuotesKit.start()
        QuotesKit.login(account)
        val mine = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), MyLiveActivity::class.java))
        val list = mine.findViewById<RecyclerView>(R.id.player_recycler)
        assertTrue(AppDriver.idleUntil { list.items<LivePlay>().isNotEmpty() })
        // first() throws when no show has that status.
        val show = list.items<LivePlay>().first { it.liveStatus == status }
        // The row for the chosen show is found by its index in the adapter's data.
        list.findViewHolderForAdapterPosition(list.items<LivePlay>().indexOf(show))!!.itemView.performClick()
        var next: Intent? = null
        // The tap's start may come later, so next is assigned inside the poll.
        assertTrue(AppDriver.idleUntil { next = shadowOf(mine).nextStartedActivity; next != null })
        // The viewer joins before the room is opened, so it is in the channel when the anchor
        // starts broadcasting.
        RtcServer.join(show.channelId, 0, false, object : RtcServer.Member {
            override fun onBroadcasterJoined(uid: Int) { seen += "on air" }
            override fun onBroadcasterLeft(uid: Int) { seen += "off air" }
        })
        return show to AppDriver.open(next!!)
    }

    @Test
    fun aTrialShowIsCutOff15MinutesBeforeItsBeginTimeRunsOut() {
        // The show with liveStatus 3, the trial one in this test.
        val (trial, _) = onAir("66003", 3)
        // Up to 5000 ms are allowed for the cut-off dialog to appear.
        assertTrue(AppDriver.idleUntil(5000) { ShadowDialog.getLatestDialog() is TestLiveDialog })
        assertEquals(listOf("on air", "off air"), seen)
        // Broadcasting has stopped on the channel as well.
        assertFalse(RtcServer.isBroadcasting(trial.channelId))
    }

    @Test
    fun theAnchorCountsTheViewerAndClosesTheShow() {
        val (show, room) = onAir("66004", 1)
        val people = room.findViewById<TextView>(R.id.tv_people_num)
        // The count text starts with "2 " once the viewer is in.
        assertTrue(AppDriver.idleUntil { seen == listOf("on air") && people.text.startsWith("2 ") })

        room.findViewById<View>(R.id.iv_close).performClick()
        (ShadowDialog.getLatestDialog() as CloseLiveDialog).findViewById<View>(R.id.tv_define).performClick()
        assertTrue(AppDriver.idleUntil { room.isFinishing })
        assertEquals(listOf("on air", "off air"), seen)
        assertEquals(2, LiveRoutes.shows.first { it.aid == show.aid }.status)
    }
}
