/*
 * Places orders through the order entry screen over a real ProductService hub connection and
 * checks the result in the standin Book. setUp resets the QuotesKit environment, logs in as
 * account 81000021 and waits until trade() reports the hub connected with symbol configs received.
 * Each test starts BourseActivity from a bare TabHost, then turns the intent that was started into
 * a running screen with AppDriver.open. One test submits a buy and expects the success screen plus
 * a single position in the Book. The other steps a sell's stop loss in points and checks the loss
 * hint's sign.
 */
package net.lannevio.copymaster.fragment.bourse

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.activity.trade.CreateSuccessActivity
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.book.Book

/** Trading over the SignalR hub (ProductService): the order screens' requests change the stand-in's book. */
@RunWith(RobolectricTestRunner::class)
class MarketOrderTest {
    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login("81000021")
        // trade() returns false if the hub does not connect or sends no symbols within its wait,
        // so the setup fails before any test body runs.
        assertTrue(QuotesKit.trade())
    }

    @Test
    fun aMarketOrderOpensAPositionAndShowsTheSuccessScreen() {
        val host = Robolectric.buildActivity(QuotesKit.TabHost::class.java).setup().get()
        BourseActivity.start(host, EnOrderType.OP_BUY, "XAUUSD")
        // BourseActivity.start only records an intent on the host; AppDriver.open builds that
        // intent into a live activity.
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        screen.findViewById<EditText>(R.id.beb_size).setText("0.1")
        screen.findViewById<EditText>(R.id.beb_limit_size).setText("5")
        screen.findViewById<View>(R.id.bourse_expert_submit).performClick()
        // The order goes out over the hub and the success screen starts only after the answer, so
        // the test waits until some activity has been started.
        assertTrue(AppDriver.idleUntil { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(CreateSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // single() fails unless the account holds exactly one position.
        val position = Book.account("81000021").positions.single()
        assertEquals("XAUUSD" to 0.1, position.symbol to position.volume)
    }

    /** In points a SELL's stop loss shows the money it would lose, as a BUY's does. */
    @Test
    fun aSellStopLossInPointsShowsALoss() {
        val host = Robolectric.buildActivity(QuotesKit.TabHost::class.java).setup().get()
        BourseActivity.start(host, EnOrderType.OP_SELL, "XAUUSD")
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        screen.findViewById<EditText>(R.id.beb_size).setText("0.1")
        screen.findViewById<RadioGroup>(R.id.bourse_ebe_group).check(R.id.bourse_ebe_point)
        screen.findViewById<EditText>(R.id.bourse_ebe_loss_size).setText("100")
        screen.findViewById<View>(R.id.bourse_ebe_loss_add).performClick()
        // An always-true condition is used throughout these tests to let queued main-looper work
        // run before the views are read.
        AppDriver.idleUntil { true }
        // The add button steps the point value by one, so 100 becomes 101.
        assertEquals("101", screen.findViewById<EditText>(R.id.bourse_ebe_loss_size).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.bourse_ebe_loss_tips4).text.startsWith("-"))
    }
}
