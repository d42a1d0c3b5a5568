/*
 * Plain JUnit tests, run without Robolectric, of the arithmetic in the bean classes. They cover
 * spread, change and mid price of a RecievePriceTick, and the conversion between wallet points and
 * money in LoginParam.
 */
package net.lannevio.copymaster.bean

import net.lannevio.copymaster.sqlite.OpenPrice
import org.junit.Assert.assertEquals
import org.junit.Test

class BeanRulesTest {

    private fun tick(bid: Float, ask: Float) =
        RecievePriceTick("EURUSD", "EURUSD", bid, ask, 0L, bid.toString(), ask.toString(), 0, 0, "")

    @Test
    fun quoteSpreadAndChangeAgainstTheClose() {
        val tick = tick(1.10010f, 1.10035f)
        // Ask minus bid: 1.10035 − 1.10010 = 0.00025 at 5 digits.
        assertEquals(0.00025, tick.getSpread(5), 1e-12)
        assertEquals(0.0003, tick.getSpread(4), 1e-12) // rounded half up to the symbol's digits

        val open = OpenPrice("EURUSD", 1.2f, 1.0f, 1.1f, 1.1f, 0L, 0L)
        // Against a close of 1.1, a bid of 1.10010 gives 0.0001, as a string.
        assertEquals("0.0001", tick.getChangePriceDiff(open))
        assertEquals(open.calChangePrice(1.10010f), tick.getChangePrice(open), 0f)
        // With no open price the change is 0 instead of an error.
        assertEquals(0f, tick.getChangePrice(null), 0f)
        // Midpoint: (1.10010 + 1.10035) / 2 = 1.100225.
        assertEquals("1.100225", tick.getMidPrice())

        // The bid is used: 200.5 − 200 = +0.50, and 0.5 / 200 = +0.25%. The digits argument sets
        // the decimals of the change.
        assertEquals(listOf("+0.50", "+0.25%"), tick(200.5f, 200.6f).calRate(200f, 2))
        // 199 − 200 = -1.0 at one digit, and -1 / 200 = -0.50%.
        assertEquals(listOf("-1.0", "-0.50%"), tick(199f, 199.1f).calRate(200f, 1))
        // A zero close gives zeros instead of dividing by zero.
        assertEquals(listOf("0.00", "0.00%"), tick(199f, 199.1f).calRate(0f, 2))
    }

    @Test
    fun walletPointsAndMoney() {
        val login = LoginParam(wallet = 1234)
        // 1234 points / 100 = 12.34.
        assertEquals(12.34, login.getWalletAmount(100f), 0.0)
        assertEquals(4.11, login.getWalletAmount(300f), 0.0) // 4.113… rounds down
        // A zero rate gives 0 rather than an error.
        assertEquals(0.0, login.getWalletAmount(0f), 0.0)
        assertEquals(1235L, login.getWalletPointByAmount(12.345, 100f)) // a part point rounds up
        assertEquals(1200L, login.getWalletPointByAmount(12.0, 100f))
    }
}
