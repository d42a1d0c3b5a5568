/*
 * Tests pending XAUUSD orders for a fresh account that QuotesKit has logged in and connected for
 * trading, checking each result in Book. One test places a buy limit on BourseActivity and finds
 * it held with its type, volume and price. The others seed a buy limit straight into Book and wait
 * for it to reach DataCache. They then move its price on ModifyOrderActivity, or delete it there
 * after confirming the dialog. Prices are offsets below the current Market bid.
 */
package net.lannevio.copymaster.activity.trade

import android.view.View
import android.widget.EditText
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.book.Book
import standin.market.Market

/** Pending orders over the SignalR hub: placing one on the order form, changing its price, deleting it. */
@RunWith(RobolectricTestRunner::class)
class PendingOrdersTest {
    /**
     * The account is "83" followed by nanoTime mod 1000000 with no padding; for example, a
     * remainder of 42 gives "8342".
     */
    private val account = "83" + System.nanoTime() % 1000000 // a new account each test
    /**
     * Built on first use, after setUp has logged in; it only serves to start the screens under
     * test.
     */
    private val host by lazy { Robolectric.buildActivity(QuotesKit.TabHost::class.java).setup().get() }
    /**
     * Read anew on each use, so each price follows the market at that moment.
     */
    private val bid get() = Market.find("XAUUSD")!!.bid

    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login(account)
        assertTrue(QuotesKit.trade())
    }

    /**
     * Formats to two decimals, and both the typed text and the expected price come from it; for
     * example, 1950.456 becomes "1950.46".
     */
    private fun price(p: Double) = String.format("%.2f", p)

    /** A buy limit the book holds, once the hub has pushed it to the app. */
    private fun order(): Mt5Order {
        // Type 2 at 0.1 lots, 40 below the bid. Type 2 is what the first test finds held after an
        // OP_BUY_LIMIT from the form.
        Book.pendingOrder(account, "XAUUSD", 2, 0.1, price(bid - 40).toDouble(), 0.0, 0.0, false)
        assertTrue(AppDriver.idleUntil { DataCache.SessionHolder.orders().isNotEmpty() })
        // single() fails unless exactly one order arrived, which a new account with one seeded
        // order should give.
        return DataCache.SessionHolder.orders().single()
    }

    @Test
    fun aBuyLimitPlacedOnTheOrderFormWaitsInTheBook() {
        BourseActivity.start(host, EnOrderType.OP_BUY_LIMIT, "XAUUSD")
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        // 30 below the bid, an amount given to the order form without rounding beyond price().
        val at = price(bid - 30)
        screen.findViewById<EditText>(R.id.tmo_price_size).setText(at)
        screen.findViewById<EditText>(R.id.beh_limit_size).setText("0.1")
        screen.findViewById<View>(R.id.beh_commit).performClick()
        // The success screen is peeked for until it exists, then taken and checked.
        assertTrue(AppDriver.idleUntil { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(CreateSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val held = Book.account(account).orders.single()
        // Type, volume and price are compared as one list of doubles, so the held order must match
        // all three.
        assertEquals(listOf(2.0, 0.1, at.toDouble()), listOf(held.type.toDouble(), held.volume, held.price))
    }

    @Test
    fun aNewPriceReachesTheBook() {
        ModifyOrderActivity.start(host, order())
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        val at = price(bid - 25)
        screen.findViewById<EditText>(R.id.tmo_price_size).setText(at)
        screen.findViewById<View>(R.id.tmo_modify).performClick()
        assertTrue(AppDriver.idleUntil { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(ModifySuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Compared with a 1e-9 tolerance, because both values went through double parsing.
        assertEquals(at.toDouble(), Book.account(account).orders.single().price, 1e-9)
    }

    @Test
    fun aDeletedOrderLeavesTheBook() {
        ModifyOrderActivity.start(host, order())
        val screen = AppDriver.open(shadowOf(host).nextStartedActivity)
        screen.findViewById<View>(R.id.tmo_del).performClick()
        // The delete asks for confirmation, and only the dialog's sure button sends it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_tips_sure).performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertEquals(screen.getString(R.string.cancel_order_success), ShadowToast.getTextOfLatestToast())
        assertTrue(Book.account(account).orders.isEmpty())
        // The deleted order leaves the account's orders and appears exactly once in its cancelled
        // list.
        assertEquals(1, Book.account(account).cancelled.size)
    }
}
