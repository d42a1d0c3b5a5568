package net.lannevio.copymaster.live

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.play.MyLiveActivity
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.items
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
import standin.rtc.RtcServer

/** An anchor's trial show (status 3, from My lives) goes on air and, 15 minutes before its begin time runs out, is cut off: a viewer sees both. */
@RunWith(RobolectricTestRunner::class)
class LiveAnchorTest {
    @Test
    fun aTrialShowGoesOnAirAndIsCutOff() {
        QuotesKit.start()
        QuotesKit.login("66003")
        val mine = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), MyLiveActivity::class.java))
        val list = mine.findViewById<RecyclerView>(R.id.player_recycler)
        assertTrue(AppDriver.idleUntil { list.items<LivePlay>().isNotEmpty() })
        val trial = list.items<LivePlay>().first { it.liveStatus == 3 }
        list.findViewHolderForAdapterPosition(list.items<LivePlay>().indexOf(trial))!!.itemView.performClick()
        var next: Intent? = null
        assertTrue(AppDriver.idleUntil { next = shadowOf(mine).nextStartedActivity; next != null })

        // a viewer on another phone, in the show's channel before the anchor comes
        val seen = java.util.concurrent.CopyOnWriteArrayList<String>()
        RtcServer.join(trial.channelId, 0, false, object : RtcServer.Member {
            override fun onBroadcasterJoined(uid: Int) { seen += "on air" }
            override fun onBroadcasterLeft(uid: Int) { seen += "off air" }
        })
        AppDriver.open(next!!)
        assertTrue(AppDriver.idleUntil(5000) { ShadowDialog.getLatestDialog() is TestLiveDialog })
        assertEquals(listOf("on air", "off air"), seen)
        assertFalse(RtcServer.isBroadcasting(trial.channelId))
    }
}
