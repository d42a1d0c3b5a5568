/*
 * Shows an axis value as whole dollars, truncating toward zero: -3.8f becomes $-3.
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.formatter.ValueFormatter

class DollarIntAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("$%d", value.toInt())
    }
}
