/*
 * Rounds the value to two decimals and appends a percent sign: 7.5f becomes 7.50%.
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.formatter.ValueFormatter

class PercentAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("%.2f", value) + "%"
    }
}
