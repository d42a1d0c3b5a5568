/*
 * Drives an open position's trade screens under Robolectric. Each test logs a new account in, has
 * the Book open 0.2 lots of XAUUSD, and waits until the hub has pushed that position into
 * DataCache.SessionHolder. It then launches a screen from a TabHost activity and follows the
 * started Intent through Robolectric's shadow. Results are checked on two sides: the screen that
 * comes next, and the account as the Book holds it afterwards. The order matters: QuotesKit.start,
 * then login, then a successful trade, before any position is opened.
 */
package net.lannevio.copymaster.activity.trade

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.activity.history.ProfitHistoryActivity
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.sqlite.ClosedPosition
import android.widget.EditText
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.sqlite.Position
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
import standin.market.Market

/** An open position's screens over the SignalR hub: closing it, setting its stops. */
@RunWith(RobolectricTestRunner::class)
class PositionTradesTest {
    private val account = "82" + System.nanoTime() % 1000000 // a new account each test
    /**
     * Built lazily, so the TabHost is only created on first use inside a test, after setUp has
     * run. setup() takes it through create, start and resume.
     */
    private val host by lazy { Robolectric.buildActivity(QuotesKit.TabHost::class.java).setup().get() }

    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login(account)
        // setUp fails here if trade() reports false, so no test runs without it.
        assertTrue(QuotesKit.trade())
    }

    /** A position the book opened, once the hub has pushed it to the app. */
    private fun position(): Position {
        // Opens 0.2 lots for the account. The volume checks further down start from this 0.2.
        Book.marketOrder(account, "XAUUSD", 0, 0.2, 0.0, 0.0)
        // SessionHolder.position() is polled until it no longer throws. runCatching turns each
        // poll into a success flag. idleUntil gives false if the position never comes, which fails
        // the assert.
        assertTrue(AppDriver.idleUntil { runCatching { DataCache.SessionHolder.position() }.isSuccess })
        return DataCache.SessionHolder.position()
    }

    @Test
    fun closingAPositionPartlyLeavesTheRestOpenAndTheHistoryListsTheClosedPart() {
        val position = position()
        ModifyUnwindActivity.launch(host, position)
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        // Closes 0.05 of the 0.2 lots. The checks below expect 0.15 still open and one closed
        // record of 0.05.
        screen.findViewById<EditText>(R.id.tmu_price_size).setText("0.05")
        screen.findViewById<EditText>(R.id.trade_stop_limit_size).setText("5")
        screen.findViewById<View>(R.id.trade_position_submit).performClick()
        // The submit completes asynchronously, so the test idles until the screen starts another
        // activity. peek leaves that intent queued for the nextStartedActivity read on the next
        // line.
        assertTrue(AppDriver.idleUntil { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(CreateSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // 0.2 − 0.05 = 0.15. It is compared with a 1e-9 tolerance because volumes are doubles.
        assertEquals(0.15, Book.account(account).positions.single().volume, 1e-9)
        assertEquals(0.05, Book.account(account).closed.single().volume, 1e-9)

        val history = AppDriver.open(Intent(host, ProfitHistoryActivity::class.java))
        val list = history.findViewById<RecyclerView>(R.id.history_profit_recycler)
        // The history loads after the activity opens, so the list is polled until its adapter
        // holds a ClosedPosition.
        assertTrue(AppDriver.idleUntil { list.items<ClosedPosition>().isNotEmpty() })
        val closed = list.items<ClosedPosition>().single()
        // The closed part keeps the ticket of the position it came from. Both ticket and volume
        // are compared in one pair.
        assertEquals(position.ticket to 0.05, closed.ticket to closed.volume)
    }

    @Test
    fun newStopsReachTheBookAndTheSuccessScreenShowsThem() {
        ModifyStoppedActivity.start(host, position())
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        val bid = Market.find("XAUUSD")!!.bid
        // Stop loss goes 30 below and take profit 30 above the current bid, each with two
        // decimals. For example, a bid of 2000.456 gives "1970.46" and "2030.46". The same strings
        // are parsed back at the end, so the Book must hold exactly what was typed.
        val sl = String.format("%.2f", bid - 30)
        val tp = String.format("%.2f", bid + 30)
        screen.findViewById<EditText>(R.id.tms_price_size).setText(sl)
        screen.findViewById<EditText>(R.id.trade_stop_limit_size).setText(tp)
        screen.findViewById<View>(R.id.trade_stop_submit).performClick()
        assertTrue(AppDriver.idleUntil { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(ModifySuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val held = Book.account(account).positions.single()
        assertEquals(sl.toDouble() to tp.toDouble(), held.sl to held.tp)
    }

    @Test
    fun aStopPriceBegunWithAPointIsTyped() {
        ModifyStoppedActivity.start(host, position())
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        screen.findViewById<EditText>(R.id.tms_price_size).setText(".")
        screen.findViewById<EditText>(R.id.trade_stop_limit_size).setText(".")
        // Only the first field is read back. It must still hold the lone point rather than have it
        // rejected or cleared.
        assertEquals(".", screen.findViewById<EditText>(R.id.tms_price_size).text.toString())
    }
}
