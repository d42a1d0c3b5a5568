/*
 * Tests TradeFragment's three pages without a running session. Each test fills
 * DataCache.SessionHolder directly, then calls onUpdateDataNews with the event a session handler
 * would post: 10 carrying a tick, 5 after the positions change, and 6 after the orders change. The
 * fragment is hosted only after the cache is seeded, so its first load already reads that data.
 * The page helper switches the pager and returns the child fragment's view. Tests that need an
 * exact list clear the cache first, because SessionHolder keeps whatever earlier tests or a hub
 * connection left in it.
 */
package net.lannevio.copymaster.fragment.home.trade

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.fragment.state.TradeFragment
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The trade tab over the MF connection: the positions and pending orders the session holds (as its
 * handlers fill DataCache and post 5, 6 and 10), with live prices, and an order deleted from the list.
 */
@RunWith(RobolectricTestRunner::class)
class TradeTabTest {

    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login()
        App.getInstance().A7 = true
        App.getInstance().profitFromCache = true
    }

    /** The view of the trade tab's page [index] (0 positions, 1 orders, 2 profit), shown. */
    private fun page(trade: TradeFragment, index: Int): View {
        // Setting currentItem makes the pager attach that page's child fragment, and the idle lets
        // this finish before the fragment is looked up.
        trade.requireView().findViewById<ViewPager>(R.id.century_pager).currentItem = index
        AppDriver.idleUntil { true }
        // The index must be 0, 1 or 2; any other value makes the list lookup throw.
        val type = listOf(PositionFragment::class.java, OrderFragment::class.java, ProfitFragment::class.java)[index]
        // first() throws if the pager has not created the page's fragment.
        return trade.childFragmentManager.fragments.first { type.isInstance(it) }.requireView()
    }

    @Test
    fun positionsFollowTheTicksNameTheirTraderAndAPendingOrderIsDeletedFromTheList() {
        val gold = QuotesKit.tick("XAUUSD")
        // The position and the order are seeded before the fragment is hosted, so the position and
        // order pages each start with one row.
        DataCache.SessionHolder.addPosition(Position(1001L, "XAUUSD", 0, 1.0, gold.bid - 5, System.currentTimeMillis() / 1000,
            0f, 0f, gold.bid, 0f, 12.5f, 0, "T1001", 1, 0.0, 0.0))
        DataCache.SessionHolder.addOrder(Mt5Order(2001L, "EURUSD", 2, 0.5, 0.5, 1.07f, 0f, 0f, 1.08f,
            System.currentTimeMillis() / 1000, 0L, 0L, 0, 0))
        val trade = QuotesKit.host(TradeFragment())

        val positions = page(trade, 0)
        val list = positions.findViewById<RecyclerView>(R.id.century_recycler)
        assertEquals(1, list.adapter!!.itemCount)
        // The hidden empty-state layout, together with the count of 1, shows that the page read
        // the seeded position.
        assertEquals(View.GONE, positions.findViewById<View>(R.id.trade_no_data_start_layout).visibility)
        // a copied position names its trader (TraderApi.getTraderNickNames)
        assertTrue(AppDriver.idleUntil { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_cpm_val8).text == "Aurora Fund" })
        // Waiting until Market's bid has moved guarantees that the next tick differs from the
        // first, so a stale price cannot pass the check below.
        assertTrue(QuotesKit.awaitMove("XAUUSD", gold.bid))
        // Passing the first tick lets tick() set the direction fields against it.
        val next = QuotesKit.tick("XAUUSD", gold)
        trade.onUpdateDataNews(MessageEvent(10, next))
        AppDriver.idleUntil { true }
        // The row shows the bid with two decimals, for example 2034.5 as "2034.50", formatted in
        // the default locale as the test does.
        assertEquals(String.format("%.2f", next.bid),
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_ph_new).text.toString())

        val orders = page(trade, 1)
        val orderList = orders.findViewById<RecyclerView>(R.id.century_recycler)
        assertEquals(1, orderList.adapter!!.itemCount)
        // Deleting an order goes through a confirm dialog whose text starts with the del string
        // followed by ": #" and the ticket.
        orderList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_tcm_unwind).performClick()
        AppDriver.idleUntil { true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(AppDriver.texts(dialog.window!!.decorView).any { it.startsWith(trade.getString(R.string.del) + ": #2001") })
        dialog.findViewById<View>(R.id.dialog_tips_sure).performClick()

        // the trading server's answer: the order list without it (OrderHandler, then event 6)
        DataCache.SessionHolder.clearOrders()
        // The fragment rereads the order list only on event 6, and it now finds that list empty.
        trade.onUpdateDataNews(MessageEvent(6, null))
        AppDriver.idleUntil { true }
        assertEquals(View.VISIBLE, orders.findViewById<View>(R.id.trade_no_data_start_layout).visibility)
    }

    @Test
    fun theTopLayoutShowsTheAccountAndTheProfitPageTheClosedPositions() {
        // The top layout is expected to show the account values with two decimals.
        DataCache.SessionHolder.account = DataAccount(1000.0, 900.0, 100.0, 25.0, 1025.0, 1025.0, 0.0)
        // A closed position's profit of 200f must appear on the profit page as "200.00".
        DataCache.SessionHolder.addClosedPosition(ClosedPosition().apply {
            ticket = 3001L; symbol = "XAUUSD"; type = 1; volume = 0.2; openPrice = 2030f; closedPrice = 2020f
            profit = 200f; time = System.currentTimeMillis() / 1000; isFollow = 0
        })
        val trade = QuotesKit.host(TradeFragment())
        assertEquals("1025.00", trade.requireView().findViewById<TextView>(R.id.century_total_val2).text.toString())
        assertEquals("25.00", trade.requireView().findViewById<TextView>(R.id.century_total_val5).text.toString())

        val profit = page(trade, 2)
        assertEquals(View.GONE, profit.findViewById<View>(R.id.trade_profit_no_data).visibility)
        val row = profit.findViewById<RecyclerView>(R.id.trade_profit_recycler).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("200.00", row.findViewById<TextView>(R.id.item_ph_profit).text.toString())
    }

    /** A position whose profit is not known yet is shown, and a tap on it opens its details after a tick. */
    @Test
    fun aPositionWithoutProfitIsShownAndOpensAfterATick() {
        // Cleared first so that row 0 is this position and nothing left by another test.
        DataCache.SessionHolder.clearPositions()
        DataCache.SessionHolder.clearOrders()
        val gold = QuotesKit.tick("XAUUSD")
        // The argument where the other tests pass 12.5f is null here, which is the case under
        // test.
        DataCache.SessionHolder.addPosition(Position(1002L, "XAUUSD", 0, 1.0, gold.bid - 5, System.currentTimeMillis() / 1000,
            0f, 0f, gold.bid, 0f, null, 0, "", 0, 0.0, 0.0))
        val trade = QuotesKit.host(TradeFragment())
        val list = page(trade, 0).findViewById<RecyclerView>(R.id.century_recycler)
        trade.onUpdateDataNews(MessageEvent(10, gold))
        AppDriver.idleUntil { true }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_cpm_layout).performClick()
        AppDriver.idleUntil { true }
        // A visible item_cpm_expand means the tapped row opened its details.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_cpm_expand).visibility)
    }

    /** When the last position closes and the last order goes, their pages drop the rows they showed. */
    @Test
    fun emptiedPagesDropTheirRows() {
        DataCache.SessionHolder.clearPositions()
        DataCache.SessionHolder.clearOrders()
        val gold = QuotesKit.tick("XAUUSD")
        DataCache.SessionHolder.addPosition(Position(1003L, "XAUUSD", 0, 1.0, gold.bid - 5, System.currentTimeMillis() / 1000,
            0f, 0f, gold.bid, 0f, 12.5f, 0, "", 0, 0.0, 0.0))
        DataCache.SessionHolder.addOrder(Mt5Order(2003L, "EURUSD", 2, 0.5, 0.5, 1.07f, 0f, 0f, 1.08f,
            System.currentTimeMillis() / 1000, 0L, 0L, 0, 0))
        val trade = QuotesKit.host(TradeFragment())
        val positions = page(trade, 0).findViewById<RecyclerView>(R.id.century_recycler)
        assertEquals(1, positions.adapter!!.itemCount)
        // Clearing the cache alone changes nothing on screen; the page drops its row only when
        // event 5 makes it reread the cache.
        DataCache.SessionHolder.clearPositions()
        trade.onUpdateDataNews(MessageEvent(5, null))
        AppDriver.idleUntil { true }
        assertEquals(0, positions.adapter!!.itemCount)

        val orders = page(trade, 1).findViewById<RecyclerView>(R.id.century_recycler)
        assertEquals(1, orders.adapter!!.itemCount)
        // Likewise, the order page rereads the cleared list only on event 6.
        DataCache.SessionHolder.clearOrders()
        trade.onUpdateDataNews(MessageEvent(6, null))
        AppDriver.idleUntil { true }
        assertEquals(0, orders.adapter!!.itemCount)
    }

    /** With nothing open the position page shows its prompt to trade, and the profit page its empty view. */
    @Test
    fun emptyPagesShowTheirEmptyViews() {
        // a hub connection that an earlier test opened would push its account's positions again
        net.lannevio.copymaster.basic.ProductService.stopService(App.getInstance())
        // The disconnect must finish before DataCache.clear, or a late push could refill the cache
        // afterwards.
        AppDriver.idleUntil(2000) { !net.lannevio.copymaster.basic.ProductService.isConnected }
        DataCache.clear()
        val trade = QuotesKit.host(TradeFragment())
        // Page 0 and page 2 must each show their empty views with nothing in the cache.
        assertEquals(View.VISIBLE, page(trade, 0).findViewById<View>(R.id.trade_no_data_start_layout).visibility)
        assertEquals(View.VISIBLE, page(trade, 2).findViewById<View>(R.id.trade_profit_no_data).visibility)
    }
}
