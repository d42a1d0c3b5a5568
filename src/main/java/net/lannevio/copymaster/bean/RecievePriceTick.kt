/*
 * Holds one quote per symbol and works out what the quote screens show from it: the spread, the
 * change against the day's open price, the mid price and the signed change rate. Every calculation
 * builds its BigDecimal from the Float's text, so the float's short decimal form is used, not its
 * binary expansion: 1.1f becomes 1.1, not 1.100000023841858.
 */
package net.lannevio.copymaster.bean

import net.lannevio.copymaster.sqlite.OpenPrice
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The latest quote of a symbol: bid and ask as numbers and as the text the feed sent, the
 * direction of each side against the previous quote (1 up, -1 down, 0 unchanged) and the feed's
 * price tag, which an order sends back to the server.
 *
 * [time] is in seconds; a tick built with time 0 (the feeds do not send one) takes the moment it
 * was built.
 */
class RecievePriceTick(
    var symbol: String,
    var name: String,
    var bid: Float,
    var ask: Float,
    time: Long,
    var bidStr: String,
    var askStr: String,
    var askUpOrDown: Int,
    var bidUpOrDown: Int,
    var priceTag: String,
) {
    /**
     * A time of 0 or below is replaced by the current clock in whole seconds, so the milliseconds
     * are lost: a build at 12,345 ms stores 12, and datetimeStamp gives 12,000.
     */
    var time: Long = if (time > 0) time else System.currentTimeMillis() / 1000

    /** The tick time in milliseconds. */
    val datetimeStamp: Long
        get() = time * 1000

    /**
     * Ask minus bid, to [digits] decimals, in price units: bid 1.10000 and ask 1.10025 give
     * 0.00025.
     */
    fun getSpread(digits: Int): Double =
        BigDecimal(ask.toString()).subtract(BigDecimal(bid.toString()))
            .setScale(digits, RoundingMode.HALF_UP).toDouble()

    /**
     * The change of the bid against the close of [openPrice] in percent; 0 without an open
     * price.
     */
    fun getChangePrice(openPrice: OpenPrice?): Float = openPrice?.calChangePrice(bid) ?: 0f

    /**
     * The bid minus the close of [openPrice] as plain text, e.g. bid 1.2345 and close 1.2300 give
     * "0.0045"; "0" without an open price.
     */
    fun getChangePriceDiff(openPrice: OpenPrice?): String {
        if (openPrice == null) return "0"
        // The result keeps the larger scale of the two texts and is not rounded, so 1.2345 minus
        // 1.23 gives 0.0045. toPlainString keeps very small differences out of exponent notation.
        return BigDecimal(bid.toString()).subtract(BigDecimal(openPrice.close.toString())).toPlainString()
    }

    /** The middle of bid and ask as plain text, e.g. 1.2 and 1.3 give "1.25". */
    fun getMidPrice(): String =
        BigDecimal(bid.toString()).add(BigDecimal(ask.toString()))
            .divide(BigDecimal(2)).stripTrailingZeros().toPlainString()

    /**
     * The change of the bid against [closePrice]: the difference to [digits] decimals and the
     * rate in percent to 2 decimals, each signed, e.g. ["+0.50", "+0.25%"] for a close of 200.00
     * and a bid of 200.50. With no close price both are zero.
     */
    fun calRate(closePrice: Float, digits: Int): List<String> {
        if (closePrice == 0f) {
            // Zero needs no rounding, so setScale needs no rounding mode here; digits 2 gives
            // "0.00". Returning here keeps a close of 0 away from the division below.
            return listOf(BigDecimal.ZERO.setScale(digits).toPlainString(), "0.00%")
        }
        val close = BigDecimal(closePrice.toString())
        val diff = BigDecimal(bid.toString()).subtract(close)
        val rate = diff.multiply(BigDecimal(100)).divide(close, 2, RoundingMode.HALF_UP)
        // A negative difference already carries its minus from toPlainString, so only a rise gets
        // a sign added. A close of 200.00 and a bid of 199.50 give "-0.50" and "-0.25%", and an
        // unchanged bid gives "0.00" and "0.00%".
        val sign = if (diff.signum() > 0) "+" else ""
        return listOf(
            sign + diff.setScale(digits, RoundingMode.HALF_UP).toPlainString(),
            sign + rate.toPlainString() + "%",
        )
    }
}
