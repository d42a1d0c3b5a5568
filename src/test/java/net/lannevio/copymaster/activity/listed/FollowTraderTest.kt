/*
 * Opens a trader's profile and the follow screen with the extras that TraderActivity and
 * FollowTraderActivity read, for traders from TraderRoutes. The profile test waits for the name to
 * load, then compares the shown figures with the trader's own. The follow test unlocks submit by
 * reaching the end of the terms, then checks both the screen that opens next and the follow
 * recorded.
 */
package net.lannevio.copymaster.activity.listed

import android.content.Intent
import android.widget.TextView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.widget.ScrollBottomScrollView
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.rest.TraderRoutes

/** A trader's profile and following him, with the intents the app uses (TraderActivity.launch, FollowTraderActivity.start). */
@RunWith(RobolectricTestRunner::class)
class FollowTraderTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theProfileShowsTheFiguresComputedFromTheOrders() {
        CopyKit.login("62000001")
        val t = TraderRoutes.trader("T1004")!!
        val screen = AppDriver.open(Intent(app, TraderActivity::class.java).putExtra("PARAM_KEY", t.id).putExtra("COMPANY", t.company))
        assertTrue(AppDriver.idleUntil { screen.findViewById<TextView>(R.id.trader_name).text.toString() == t.name })
        // Win rate is kept as a fraction and shown as a percentage with two decimals, so 0.625
        // reads 62.50%. Drawdown is shown as stored, with a percent sign added.
        assertEquals(String.format("%.2f%%", t.winRate * 100), screen.findViewById<TextView>(R.id.trader_win_rate).text.toString())
        assertEquals(String.format("%.2f%%", t.drawdown), screen.findViewById<TextView>(R.id.trader_sl_max).text.toString())
    }

    @Test
    fun theTermsReadToTheEndEnableTheFollowWhichOpensTheCopySettings() {
        CopyKit.login("62000002")
        val screen = AppDriver.open(Intent(app, FollowTraderActivity::class.java).putExtra("KEY", "T1001"))
        assertTrue(AppDriver.idleUntil { screen.findViewById<TextView>(R.id.aft_trader).text.toString() == "Aurora Fund" })
        val submit = screen.findViewById<TextView>(R.id.fs_submit)
        // The scroll listener is called directly, as reaching the bottom of the terms would call
        // it, and submit is enabled afterwards.
        screen.findViewById<ScrollBottomScrollView>(R.id.aft_scroll).onScrollBottomListener!!.onScrollToBottom()
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The click both records the follow in TraderRoutes and starts FollowSettingsActivity.
        assertTrue(AppDriver.idleUntil { shadowOf(screen).nextStartedActivity?.component?.className == FollowSettingsActivity::class.java.name })
        assertTrue(TraderRoutes.follows.any { it.account == "62000002" && it.trader.id == "T1001" })
    }
}
