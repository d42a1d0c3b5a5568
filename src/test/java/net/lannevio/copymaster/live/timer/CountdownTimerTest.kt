/*
 * Starts a CountdownTimer on a Robolectric activity and sleeps and idles the main looper until the
 * listener has seen a value or five seconds pass. After stopping the timer, the test expects
 * exactly one reported value, -1, and expects the timer's countdown to match it.
 */
package net.lannevio.copymaster.live.timer

import android.app.Activity
import android.os.Looper
import net.lannevio.copymaster.live.timer.countdown.CountdownTimer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trial stream's expiry countdown (LiveAnchorActivity) rests on this timer: each tick lowers the count by one. */
@RunWith(RobolectricTestRunner::class)
class CountdownTimerTest {
    @Test
    fun eachTickLowersTheCountAndReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val seen = mutableListOf<Long>()
        val timer = CountdownTimer(activity)
        timer.setListener { seen += it }
        timer.start()
        val deadline = System.currentTimeMillis() + 5000
        while (seen.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idling runs the main-looper tasks that are now due, and the sleep before it lets the
            // timer's delay pass in real time.
            shadowOf(Looper.getMainLooper()).idle()
        }
        timer.stop()
        assertEquals(listOf(-1L), seen)
        assertEquals(-1L, timer.countdown)
    }
}
