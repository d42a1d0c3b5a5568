/*
 * Account figures that Gson reads from capitalised keys. Three getters recompute totals from
 * balance, credit, profit and margin instead of reading the received equity and margin level.
 */
package net.lannevio.copymaster.bean

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class DataAccount(
    @SerializedName("Balance") val balance: Double,
    @SerializedName("MarginFree") var marginFree: Double,
    @SerializedName("Margin") val margin: Double,
    @SerializedName("Profit") var profit: Double,
    @SerializedName("Equity") val equity: Double,
    @SerializedName("MarginLevel") val marginLevel: Double,
    @SerializedName("Credit") val credit: Double,
) {
    val nowEquity: Double get() {
        // Each Double goes through toString into BigDecimal so the sum keeps its decimal form,
        // e.g. 1000.1 + 0.2 + (-0.3) gives exactly 1000.0.
        var decimalBalance = BigDecimal(balance.toString()).add(BigDecimal(credit.toString()))
        decimalBalance = decimalBalance.add(BigDecimal(profit.toString()))
        return decimalBalance.toDouble()
    }

    val nowMargin: Double get() {
        var decimalBalance = BigDecimal(balance.toString()).add(BigDecimal(credit.toString()))
        decimalBalance = decimalBalance.add(BigDecimal(profit.toString()))
        decimalBalance = decimalBalance.subtract(BigDecimal(margin.toString()))
        return decimalBalance.toDouble()
    }

    val nowMarginLevel: Double get() {
        // A zero balance or zero margin returns 0 instead of dividing.
        if (balance == 0.0 || margin == 0.0) {
            return 0.toDouble()
        }
        var decimalBalance = BigDecimal(balance.toString()).add(BigDecimal(credit.toString()))
        decimalBalance = decimalBalance.add(BigDecimal(profit.toString()))
        decimalBalance = decimalBalance.multiply(BigDecimal.valueOf(100))
        // Computes (balance + credit + profit) × 100 / margin, rounded half up to two places, e.g.
        // 1000 + 0 + 50 over a margin of 333 gives 315.32.
        return decimalBalance.divide(BigDecimal(margin.toString()), 2, BigDecimal.ROUND_HALF_UP)
            .toDouble()
    }
}
