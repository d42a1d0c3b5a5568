/*
 * Hosts a DealFragment and checks its quote board against Market's instruments and the ticks fed
 * into it. Each tick is made with QuotesKit.tick, which also caches it, and is then handed to
 * onUpdateDataNews as event 10. Rows are rebound on every read, so the asserts see the adapter's
 * current data. A second test stores a close price in ProductDao before hosting, then checks the
 * colours and the signed percentage change against that close.
 */
package net.lannevio.copymaster.fragment.state

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.deal.DealFragment
import net.lannevio.copymaster.fragment.state.QuotesKit.boundRow
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.sqlite.OpenPrice
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.market.Market

/** The quote board of the deal tab: the products the REST stand-in serves, with the prices the ticks bring. */
@RunWith(RobolectricTestRunner::class)
class QuoteBoardTest {

    @Before
    fun setUp() = QuotesKit.start()

    private fun board(deal: DealFragment) = deal.requireView().findViewById<RecyclerView>(R.id.state_recycler)

    /**
     * Each call creates and binds a fresh holder, so after each event it reflects the adapter's
     * data rather than a view bound earlier.
     */
    private fun row(deal: DealFragment, code: String) =
        board(deal).boundRow(board(deal).items<MetalOffers>().indexOfFirst { it.symbol == code })

    @Test
    fun theBoardListsTheProductsAndTheirPricesMoveWithTheTicks() {
        val deal = QuotesKit.host(DealFragment())
        // The symbols must match Market.instruments in both content and order.
        assertEquals(Market.instruments.map { it.code }, board(deal).items<MetalOffers>().map { it.symbol })

        val first = QuotesKit.tick("XAUUSD")
        deal.onUpdateDataNews(MessageEvent(10, first))
        AppDriver.idleUntil { true }
        // The sell column shows the bid and the buy column the ask, each with two decimals.
        assertEquals(String.format("%.2f", first.bid), row(deal, "XAUUSD").findViewById<TextView>(R.id.item_state_sell).text.toString())
        assertEquals(String.format("%.2f", first.ask), row(deal, "XAUUSD").findViewById<TextView>(R.id.item_state_buy).text.toString())

        // Waiting for a real move makes the assertNotEquals below meaningful.
        assertTrue(QuotesKit.awaitMove("XAUUSD", first.bid))
        val next = QuotesKit.tick("XAUUSD", first)
        deal.onUpdateDataNews(MessageEvent(10, next))
        AppDriver.idleUntil { true }
        val sell = row(deal, "XAUUSD").findViewById<TextView>(R.id.item_state_sell)
        assertEquals(String.format("%.2f", next.bid), sell.text.toString())
        assertNotEquals(String.format("%.2f", first.bid), sell.text.toString())
    }

    /** A rise shows red on a red-tinted block, a fall green; the change against the close is signed. */
    @Test
    fun aRiseAndAFallAreColouredAndTheChangeIsAgainstTheClose() {
        // Dividing by 1.01 puts the current bid 1% above the close: a bid of 2020 gives a close of
        // 2000.
        val close = (Market.find("XAUUSD")!!.bid / 1.01).toFloat() // the market moves on: the close is read once
        // Stored before hosting so that the board's first load finds the close.
        ProductRepository.ProductDao.insertOpenPrice(OpenPrice("XAUUSD", 0f, 0f, 0f, close, 0L, 0L))
        val deal = QuotesKit.host(DealFragment())
        val first = QuotesKit.tick("XAUUSD")
        // The bid is raised by one above a price already 1% over the close, so the change is a
        // little above 1%: 2021 against 2000 gives +1.05%. The last two direction values are 1,
        // for the ask and then the bid, as in QuotesKit.tick.
        val up = net.lannevio.copymaster.bean.RecievePriceTick("XAUUSD", "XAUUSD", first.bid + 1, first.ask + 1, 0,
            "", "", 1, 1, "")
        deal.onUpdateDataNews(MessageEvent(10, up))
        AppDriver.idleUntil { true }
        val context = deal.requireContext()
        val rise = row(deal, "XAUUSD")
        assertEquals(ContextCompat.getColor(context, R.color.red), rise.findViewById<TextView>(R.id.item_state_sell).currentTextColor)
        val change = rise.findViewById<TextView>(R.id.item_state_price_float).text.toString()
        assertTrue(change, change.startsWith("+1.0") && change.endsWith("%"))

        // A bid of 98% of the close gives exactly -2%, for example 1960 against 2000. The ask is
        // left unchanged, so its direction is 0 and the bid's is -1.
        val down = net.lannevio.copymaster.bean.RecievePriceTick("XAUUSD", "XAUUSD", close * 0.98f,
            first.ask, 0, "", "", 0, -1, "")
        deal.onUpdateDataNews(MessageEvent(10, down))
        AppDriver.idleUntil { true }
        val fall = row(deal, "XAUUSD")
        assertEquals(ContextCompat.getColor(context, R.color.green), fall.findViewById<TextView>(R.id.item_state_sell).currentTextColor)
        assertEquals("-2.00%", fall.findViewById<TextView>(R.id.item_state_price_float).text.toString())
    }
}
