// Stand-in REST server: the contract rules of a product (trans/getContractRule/{id}, id the
// product's code), from the market stand-in's instruments and this server's trading terms:
// 1% margin (1:100), twice that over holidays and half for hedged positions, lots from 0.01 to 50
// in steps of 0.01, and each product's swaps and hours.
package standin.rest

import java.math.BigDecimal
import java.math.RoundingMode
import standin.market.Instrument
import standin.market.Market

object QuoteRoutes {
    private const val MARGIN_PERCENT = 1.0
    private const val MIN_LOT = "0.01"
    private const val MAX_LOT = "50"
    private const val LOT_STEP = "0.01"

    /** A product's terms: the base unit, swaps per lot a night (long, short) and trading hours. */
    private class Terms(val unit: String, val swapLong: Double, val swapShort: Double, val hours: String)

    private val terms = mapOf(
        "XAUUSD" to Terms("oz", -6.52, 2.18, "Mon-Fri 01:00-24:00"),
        "XAGUSD" to Terms("oz", -3.10, 0.95, "Mon-Fri 01:00-24:00"),
        "EURUSD" to Terms("EUR", -7.45, 2.61, "Mon 00:05 - Fri 23:55"),
        "GBPUSD" to Terms("GBP", -5.80, 1.32, "Mon 00:05 - Fri 23:55"),
        "USDJPY" to Terms("USD", 11.20, -19.75, "Mon 00:05 - Fri 23:55"),
        "USOIL" to Terms("bbl", -2.40, -1.10, "Mon-Fri 01:00-23:45"),
    )

    private fun money(v: Double) = BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** The margin of one lot in US dollars at [percent] of the position's value. */
    private fun marginPerLot(i: Instrument, percent: Double): String {
        val value = if (i.code.startsWith("USD")) i.contractSize else i.contractSize * i.bid
        return money(value * percent / 100.0)
    }

    private fun rule(i: Instrument, t: Terms): Map<String, String> = mapOf(
        "prodName" to i.nameEn,
        "contractUnit" to "${BigDecimal(i.contractSize).toPlainString()} ${t.unit}",
        "currencyUnit" to i.code.takeLast(3).let { if (it == "OIL") "USD" else it },
        "priceDecimalPlaces" to i.digits.toString(),
        // the spread in points (the smallest price step)
        "spread" to BigDecimal(i.spread).movePointRight(i.digits).setScale(0, RoundingMode.HALF_UP).toPlainString(),
        "singleTransNum" to "$MIN_LOT-$MAX_LOT",
        "handNumDiff" to LOT_STEP,
        "initialMargin" to marginPerLot(i, MARGIN_PERCENT),
        "vacationMargin" to marginPerLot(i, MARGIN_PERCENT * 2),
        "lockMargin" to marginPerLot(i, MARGIN_PERCENT / 2),
        "rolloversBuy" to money(t.swapLong),
        "rolloversSell" to money(t.swapShort),
        "interestRateDay" to "Wednesday",
        "transTime" to t.hours,
        "settleTime" to "05:00",
    )

    fun install() {
        RestServer.route("GET", "trans/getContractRule/{id}") { req ->
            val code = req.segment(2)
            val i = Market.find(code)
            val t = terms[code]
            if (i == null || t == null) RestServer.fail("1", "no product $code") else RestServer.ok(rule(i, t))
        }
    }
}
