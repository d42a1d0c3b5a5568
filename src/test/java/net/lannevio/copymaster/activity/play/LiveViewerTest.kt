/*
 * Tests VideoLiveActivity as a viewer, against RtcServer for the video channel and ImServer for
 * the chat room. Each test takes the first show on air (liveStatus 1) from LiveService and starts
 * its room from a bare host activity with start4. The video tests check the viewer's count in the
 * channel's audience, and that a SurfaceView comes and goes with the anchor's broadcast. The chat
 * tests use a second ImServer member to exchange and recall messages. Tests that sign in to
 * EMClient log out at the end so that the session does not carry into later tests.
 */
package net.lannevio.copymaster.activity.play

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import net.lannevio.copymaster.bean.VideoData
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog
import org.robolectric.shadows.ShadowDialog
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
import standin.im.ImServer
import standin.rtc.RtcServer
import java.util.concurrent.CopyOnWriteArrayList

/** A viewer in a live room (opened from the live tab): the anchor's stream shows up when the anchor starts and goes when it stops; the room's chat. */
@RunWith(RobolectricTestRunner::class)
class LiveViewerTest {
    /**
     * Starts QuotesKit and fetches the first page of up to 100 shows, taking the first with
     * liveStatus 1. It launches the room through start4 on a throwaway host, and returns the show
     * together with the opened room.
     */
    private fun enter(): Pair<VideoData, Activity> {
        QuotesKit.start()
        // first throws when no show is on air, failing the test before the room opens.
        val show = App.getInstance().retrofit.create(LiveService::class.java).getLiveVideos("0", "100").execute().body()!!.data.list.first { it.liveStatus == 1 }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoLiveActivity.start4(host, show)
        return show to AppDriver.open(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun theViewerSeesTheAnchorStartAndStop() {
        val (show, room) = enter()
        val video = room.findViewById<FrameLayout>(R.id.frame_video_view)
        // The room joins the channel asynchronously, and an audience of 1 means this viewer is in.
        // No video view exists yet, because no broadcaster has joined.
        assertTrue(AppDriver.idleUntil { RtcServer.audience(show.channelId) == 1 })
        assertEquals(0, video.childCount)

        // the anchor, on another phone, starts and then stops broadcasting on the show's channel
        val anchor = RtcServer.join(show.channelId, 0, true, object : RtcServer.Member {
            override fun onBroadcasterJoined(uid: Int) {}
            override fun onBroadcasterLeft(uid: Int) {}
        })
        // The viewer must add exactly one child to the video frame, a SurfaceView for the anchor's
        // stream.
        assertTrue(AppDriver.idleUntil { video.childCount == 1 && video.getChildAt(0) is SurfaceView })
        RtcServer.leave(show.channelId, anchor)
        assertTrue(AppDriver.idleUntil { video.childCount == 0 })

        room.findViewById<View>(R.id.top_bar_back).performClick()
        // Back leaves the channel within the click, with no idling, so the audience is 0 at once.
        assertEquals(0, RtcServer.audience(show.channelId))
    }

    @Test
    fun aGuestIsAskedToLogInAndSignedInViewersTalkInTheRoom() {
        val (show, guest) = enter()
        guest.findViewById<EditText>(R.id.edt_chat_content).setText("hello room")
        guest.findViewById<View>(R.id.btn_send).performClick()
        // A guest's send stops at the login prompt. The same text is sent again after the login
        // below.
        assertTrue(ShadowDialog.getLatestDialog() is LoginPromptDialog)
        guest.findViewById<View>(R.id.top_bar_back).performClick()

        // a second viewer, signed in on another phone, is in the room
        val heard = CopyOnWriteArrayList<EMMessage>()
        // The second member records every message ImServer delivers to it. The list is
        // copy-on-write because deliveries may arrive on another thread.
        ImServer.connect("u81000022", { heard += it as EMMessage }) {}
        ImServer.join(show.chatRoomId, "u81000022")
        // Both logins happen before the room is entered again, so the new room belongs to a
        // signed-in viewer; the guest activity only serves as the context of i.g.a.g.a.a.
        QuotesKit.login("81000021")
        i.g.a.g.a.a(guest, "u81000021", null)
        val room = enter().second
        val edit = room.findViewById<EditText>(R.id.edt_chat_content)
        edit.setText("hello room")
        room.findViewById<View>(R.id.btn_send).performClick()
        // A cleared input marks that the room took the send, and the other member must then
        // receive the text.
        assertTrue(AppDriver.idleUntil { edit.text.isEmpty() })
        assertTrue(AppDriver.idleUntil { heard.any { (it.body as EMTextMessageBody).message == "hello room" } })

        // The reply is built as a chat-room text from u81000022 and sent through ImServer as that
        // member. It must show up in the room's chat view rl_ii.
        val reply = EMMessage.createTxtSendMessage("hi viewer", show.chatRoomId).apply { from = "u81000022"; chatType = EMMessage.ChatType.ChatRoom }
        ImServer.send("u81000022", show.chatRoomId, false, true, reply)
        assertTrue(AppDriver.idleUntil { AppDriver.texts(room.findViewById(R.id.rl_ii)).contains("hi viewer") })
        room.findViewById<View>(R.id.top_bar_back).performClick()
        // Disconnecting the extra member and logging EMClient out keeps this test's sessions out
        // of later tests.
        ImServer.disconnect("u81000022")
        EMClient.getInstance().logout(true, null)
    }

    /** A signed-in viewer back from the full-screen view is in the show's video channel again. */
    @Test
    fun aViewerBackFromFullScreenWatchesAgain() {
        QuotesKit.start()
        QuotesKit.login("81000023")
        // Same entry as enter(), but the room is kept as a Robolectric controller so that its
        // lifecycle can be driven by hand.
        val show = App.getInstance().retrofit.create(LiveService::class.java).getLiveVideos("0", "100").execute().body()!!.data.list.first { it.liveStatus == 1 }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        i.g.a.g.a.a(host, "u81000023", null)
        VideoLiveActivity.start4(host, show)
        val room = Robolectric.buildActivity(VideoLiveActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        assertTrue(AppDriver.idleUntil { RtcServer.audience(show.channelId) == 1 })
        room.get().findViewById<View>(R.id.video_full).performClick()
        // Going full screen leaves the channel at once, dropping the audience to 0.
        assertEquals(0, RtcServer.audience(show.channelId))
        // Pause, stop, restart, start and resume play the return from the full-screen view. The
        // room must rejoin, bringing the audience back to 1.
        room.pause().stop().restart().start().resume() // the full-screen view closes
        assertTrue(AppDriver.idleUntil { RtcServer.audience(show.channelId) == 1 })
        room.get().findViewById<View>(R.id.top_bar_back).performClick()
        EMClient.getInstance().logout(true, null)
    }

    /** A message its sender recalls leaves the room's chat. */
    @Test
    fun aRecalledMessageLeavesTheRoomChat() {
        QuotesKit.start()
        QuotesKit.login("81000024")
        val show = App.getInstance().retrofit.create(LiveService::class.java).getLiveVideos("0", "100").execute().body()!!.data.list.first { it.liveStatus == 1 }
        // The member that will send and then recall is connected and in the room before the viewer
        // enters.
        ImServer.connect("u81000025", {}) {}
        ImServer.join(show.chatRoomId, "u81000025")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        i.g.a.g.a.a(host, "u81000024", null)
        VideoLiveActivity.start4(host, show)
        val room = AppDriver.open(shadowOf(host).nextStartedActivity)
        val chat = room.findViewById<View>(R.id.rl_ii)
        val reply = EMMessage.createTxtSendMessage("hi viewer", show.chatRoomId).apply { from = "u81000025"; chatType = EMMessage.ChatType.ChatRoom }
        assertTrue(ImServer.send("u81000025", show.chatRoomId, false, true, reply))
        assertTrue(AppDriver.idleUntil { AppDriver.texts(chat).contains("hi viewer") })

        // The recall is a command message from the same sender, with body action sendCMDMsg and a
        // msgId attribute naming the reply. The room must drop that text from its chat view.
        val recall = EMMessage.createSendMessage(EMMessage.Type.CMD).apply {
            from = "u81000025"; to = show.chatRoomId; chatType = EMMessage.ChatType.ChatRoom
            addBody(EMCmdMessageBody("sendCMDMsg")); setAttribute("msgId", reply.msgId)
        }
        ImServer.send("u81000025", show.chatRoomId, false, true, recall)
        assertTrue(AppDriver.idleUntil { !AppDriver.texts(chat).contains("hi viewer") })
        room.findViewById<View>(R.id.top_bar_back).performClick()
        ImServer.disconnect("u81000025")
        EMClient.getInstance().logout(true, null)
    }
}
