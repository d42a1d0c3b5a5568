/*
 * Maps an x position to a date, truncating: -0.5f gives dates[0], positions past the end give the
 * last date, and -1f or below gives "0".
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.formatter.ValueFormatter

class DateAxisFormatter(private val dates: List<String>, private val barData: BarData)
    : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        var result = value.toInt()
        if (result >= dates.size) {
            result = dates.size - 1
        }
        return if (result < 0) {
            "0"
        } else {
            dates[result]
        }
    }
}
