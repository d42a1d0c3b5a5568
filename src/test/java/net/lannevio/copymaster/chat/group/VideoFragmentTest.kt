/*
 * Hosts a VideoFragment for expert 1001 and waits for its list to load. It checks that the list
 * holds LiveRoutes' videos of that expert, in the same order. Tapping the first row must start
 * TXVideoPlayerActivity with that video's fileName as the URL extra.
 */
package net.lannevio.copymaster.chat.group

import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity
import net.lannevio.copymaster.bean.VideoPlay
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
import standin.rest.LiveRoutes

/** An expert's videos on demand: the list of the expert's recordings; one opens in the player. */
@RunWith(RobolectricTestRunner::class)
class VideoFragmentTest {
    @Test
    fun theExpertsVideosListAndOnePlays() {
        QuotesKit.start()
        val tab = QuotesKit.host(VideoFragment.newInstance("1001"))
        val list = tab.requireView().findViewById<RecyclerView>(R.id.video_recycler)
        // The videos load asynchronously, so the list is polled until it has items.
        assertTrue(AppDriver.idleUntil { list.items<VideoPlay>().isNotEmpty() })
        // Memos are compared as lists, so both the set of videos and their order must match.
        assertEquals(LiveRoutes.videos.filter { it.expert == "1001" }.map { it.memo }, list.items<VideoPlay>().map { it.memo })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Read from the application's shadow, which records activities started from any context.
        val player = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TXVideoPlayerActivity::class.java.name, player.component!!.className)
        // The first row's fileName is what the player receives as its URL.
        assertEquals(list.items<VideoPlay>()[0].fileName, player.getStringExtra(TXVideoPlayerActivity.URL))
    }
}
