package net.lannevio.copymaster.activity.play

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.api.LiveService
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.rtc.RtcServer

/** A viewer in a live room (opened from the live tab): the anchor's stream shows up when the anchor starts and goes when it stops. */
@RunWith(RobolectricTestRunner::class)
class LiveViewerTest {
    @Test
    fun theViewerSeesTheAnchorStartAndStop() {
        QuotesKit.start()
        val show = App.getInstance().retrofit.create(LiveService::class.java).getLiveVideos("0", "100").execute().body()!!.data.list.first { it.liveStatus == 1 }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoLiveActivity.start4(host, show)
        val room = AppDriver.open(shadowOf(host).nextStartedActivity)
        val video = room.findViewById<FrameLayout>(R.id.frame_video_view)
        assertTrue(AppDriver.idleUntil { RtcServer.audience(show.channelId) == 1 })
        assertEquals(0, video.childCount)

        // the anchor, on another phone, starts and then stops broadcasting on the show's channel
        val anchor = RtcServer.join(show.channelId, 0, true, object : RtcServer.Member {
            override fun onBroadcasterJoined(uid: Int) {}
            override fun onBroadcasterLeft(uid: Int) {}
        })
        assertTrue(AppDriver.idleUntil { video.childCount == 1 && video.getChildAt(0) is SurfaceView })
        RtcServer.leave(show.channelId, anchor)
        assertTrue(AppDriver.idleUntil { video.childCount == 0 })

        room.findViewById<View>(R.id.top_bar_back).performClick()
        assertEquals(0, RtcServer.audience(show.channelId))
    }
}
