/*
 * Drives the trade tab's history screens against the closed positions and capital movements stored
 * in Records for one logged-in account. It checks paging, totals, the date filter and the detail
 * screens. Every test starts QuotesKit, logs the account in and empties Records, so nothing
 * recorded by another test is listed. The profit history screen asks for its first page twice
 * while opening, so the tests count both answers with an adapter observer before they scroll or
 * filter. Cancelled orders come another way, as an EventBus event.
 */
package net.lannevio.copymaster.activity.history

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.CapitalHistory
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.QuotesKit.boundRow
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.fragment.state.QuotesKit.rowTexts
import net.lannevio.copymaster.sqlite.CancelledOrder
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.trading.Records
import java.time.LocalDate
import java.time.ZoneId

/**
 * The history screens of the trade tab, over REST: what the trading stand-ins recorded for the
 * account (standin.trading.Records), a page at a time, by period or date range.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val account = "81000001"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login(account)
        Records.clear()
    }

    /**
     * Builds a 0.1-lot XAUUSD position that was open for one minute, opening at 2000.0 and closing
     * a tenth of the profit higher, so a profit of 3.0 closes at 2000.30.
     */
    private fun closed(ticket: Long, closeTime: Long, profit: Double) = Records.Closed(
        ticket, "XAUUSD", 0, 0.1, 2000.0, 2000.0 + profit / 10, closeTime - 60_000, closeTime, profit)

    private fun open(screen: Class<*>) = AppDriver.open(Intent(app, screen))

    @Test
    fun closedPositionsOfTodayAreListedAPageAtATimeWithTheirDetails() {
        // Position n closes n seconds before now, so ticket 1 is the newest and the screen's
        // newest-first order lists tickets 1 to 12.
        val now = System.currentTimeMillis()
        (1..12).forEach { Records.addClosed(account, closed(it.toLong(), now - it * 1000L, it.toDouble())) }
        // the screen asks for the first page twice on opening (initData, onResume): scrolled before the later answer,
        // that answer would re-arm the load-more row while the next page is on its way, and the page would come twice
        val opening = Robolectric.buildActivity(ProfitHistoryActivity::class.java, Intent(app, ProfitHistoryActivity::class.java)).create()
        val list = opening.get().findViewById<RecyclerView>(R.id.history_profit_recycler)
        var firstPages = 0
        // The observer is added after create but before start, so both opening answers are
        // counted.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { firstPages++ } })
        val screen = opening.start().postCreate(null).resume().visible().get()
        // The first page holds ten of the twelve positions.
        assertTrue(AppDriver.idleUntil { firstPages == 2 && list.items<ClosedPosition>().size == 10 })
        // the totals of the whole range, not of the page
        assertEquals("1.20 " + app.getString(R.string.dot), screen.findViewById<TextView>(R.id.history_profit_volume).text.toString())
        assertEquals("$78.00", screen.findViewById<TextView>(R.id.history_profit_profit).text.toString())

        // scrolled to its end, the list asks for the next page
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The last two positions arrive as the next page and are appended after the first ten,
        // keeping the same order.
        assertTrue(AppDriver.idleUntil { list.items<ClosedPosition>().size == 12 })
        assertEquals((1L..12L).toList(), list.items<ClosedPosition>().map { it.ticket })

        list.scrollToPosition(0)
        AppDriver.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // Clicking the newest row, ticket 1, opens its details: ticket 1, open price 2000.00,
        // close price 2000.10 and profit 1.00.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val shown = AppDriver.open(shadowOf(screen).nextStartedActivity)
            .findViewById<RecyclerView>(R.id.history_details_recycler).rowTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("1", "2000.00", "2000.10", "1.00")))
    }

    /** A date range lists only what closed from its first day to its last, the last day included. */
    @Test
    fun theDateFilterKeepsTheRangeWithItsLastDay() {
        val zone = ZoneId.systemDefault()
        val day = LocalDate.now(zone).minusDays(10)
        val noon = { d: LocalDate -> d.atTime(12, 0).atZone(zone).toInstant().toEpochMilli() }
        // Tickets 1 and 4 close on the days just before and just after the range. Ticket 2 closes
        // at noon on the first day, and ticket 3 closes one minute before midnight on the last
        // day, which only an inclusive end keeps.
        Records.addClosed(account, closed(1, noon(day.minusDays(1)), 1.0))
        Records.addClosed(account, closed(2, noon(day), 2.0))
        Records.addClosed(account, closed(3, day.plusDays(1).atTime(23, 59).atZone(zone).toInstant().toEpochMilli(), 3.0))
        Records.addClosed(account, closed(4, noon(day.plusDays(2)), 4.0))
        // All four positions are at least nine days old, so the default range shown on opening
        // lists none of them.
        val (screen, list) = openedProfitHistory()
        assertEquals(0, list.items<ClosedPosition>().size)

        // The limit button reveals the range fields, which take dates as LocalDate's yyyy-MM-dd
        // text.
        screen.findViewById<View>(R.id.history_profit_limit).performClick()
        screen.findViewById<TextView>(R.id.history_profit_limit_start).text = day.toString()
        screen.findViewById<TextView>(R.id.history_profit_limit_end).text = day.plusDays(1).toString()
        screen.findViewById<View>(R.id.history_profit_limit_query).performClick()
        // The filtered list is newest first, so ticket 3 comes before ticket 2.
        assertTrue(AppDriver.idleUntil { list.items<ClosedPosition>().map { it.ticket } == listOf(3L, 2L) })
    }

    /** The profit history screen, once both of its opening answers (initData and onResume) are in. */
    private fun openedProfitHistory(): Pair<ProfitHistoryActivity, RecyclerView> {
        val opening = Robolectric.buildActivity(ProfitHistoryActivity::class.java, Intent(app, ProfitHistoryActivity::class.java)).create()
        val list = opening.get().findViewById<RecyclerView>(R.id.history_profit_recycler)
        var firstPages = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { firstPages++ } })
        val screen = opening.start().postCreate(null).resume().visible().get()
        // Once the second opening answer has arrived, no opening page can still replace what a
        // filter query brings.
        assertTrue(AppDriver.idleUntil { firstPages == 2 })
        return screen to list
    }

    /** The next page of a date range keeps the range's last day as the first page does. */
    @Test
    fun theNextPageOfADateRangeKeepsItsLastDay() {
        val zone = ZoneId.systemDefault()
        val day = LocalDate.now(zone).minusDays(10)
        (1..12).forEach { Records.addClosed(account, closed(it.toLong(), day.atTime(12, it).atZone(zone).toInstant().toEpochMilli(), it.toDouble())) }
        val (screen, list) = openedProfitHistory()

        screen.findViewById<View>(R.id.history_profit_limit).performClick()
        screen.findViewById<TextView>(R.id.history_profit_limit_start).text = day.toString()
        screen.findViewById<TextView>(R.id.history_profit_limit_end).text = day.toString()
        screen.findViewById<View>(R.id.history_profit_limit_query).performClick()
        assertTrue(AppDriver.idleUntil { list.items<ClosedPosition>().size == 10 })
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The second page can hold the last two positions only if its request also ends with that
        // day included.
        assertTrue(AppDriver.idleUntil { list.items<ClosedPosition>().size == 12 })
    }

    @Test
    fun depositsAndWithdrawalsAreListedWithTheirTotals() {
        val now = System.currentTimeMillis()
        // A deposit of 1000, a withdrawal of 200 and a deposit of 50 are recorded a second apart,
        // with the deposit of 50 the newest.
        Records.addCapital(account, Records.Capital(1000.0, now - 3000, 0))
        Records.addCapital(account, Records.Capital(-200.0, now - 2000, 1))
        Records.addCapital(account, Records.Capital(50.0, now - 1000, 2))
        val screen = open(CapitalHistoryActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.history_capital_recycler)
        assertTrue(AppDriver.idleUntil { list.items<CapitalHistory>().size == 3 })
        // The list is newest first. Money in is 1000 + 50 = 1050, and money out shows the
        // withdrawal without its sign.
        assertEquals(listOf(50.0, -200.0, 1000.0), list.items<CapitalHistory>().map { it.profit })
        assertEquals("$1050.00", screen.findViewById<TextView>(R.id.history_capital_in).text.toString())
        assertEquals("$200.00", screen.findViewById<TextView>(R.id.history_capital_out).text.toString())
    }

    /** Over the MF connection the cancelled orders come whole (CancelledOrderHandler posts 98). */
    @Test
    fun cancelledOrdersAreListedWithTheirDetails() {
        // Nothing is awaited over REST here, because the list is filled from the event posted
        // below.
        val screen = open(CancelledOrderHistoryActivity::class.java)
        val orders = listOf(
            CancelledOrder(5001, "XAUUSD", 0.3, 2010f, 0f, 0f, 2010f, "2026-12-01 10:00:00", "2026-12-01 11:00:00", true, true, 0),
            CancelledOrder(5002, "EURUSD", 1.0, 1.09f, 0f, 0f, 1.09f, "2026-12-02 10:00:00", "2026-12-02 12:00:00", false, false, 0))
        EventBus.getDefault().post(MessageEvent(98, orders))
        AppDriver.idleUntil { true }
        val list = screen.findViewById<RecyclerView>(R.id.history_profit_recycler)
        assertEquals(listOf(5001, 5002), list.items<CancelledOrder>().map { it.ticket })
        // The volume total is 0.3 + 1.0 lots.
        assertEquals("1.30 " + app.getString(R.string.dot), screen.findViewById<TextView>(R.id.history_profit_volume).text.toString())

        // Row 1 is ticket 5002, and its details include its type label and its second time string.
        list.boundRow(1).performClick()
        val shown = AppDriver.open(shadowOf(screen).nextStartedActivity)
            .findViewById<RecyclerView>(R.id.history_details_recycler).rowTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("5002", "Sell Stop", "2026-12-02 12:00:00")))
    }
}
