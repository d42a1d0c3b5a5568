/*
 * Labels an axis value in whole dollars, truncating: 12.9f shows as $12.
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.formatter.ValueFormatter

class BarDollarIntAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("$%d", value.toInt())
    }
}
