/*
 * Shows an axis value as dollars with two decimals: 3.5f becomes $3.50.
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.formatter.ValueFormatter

class MoneyAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("$%.2f", value,)
    }
}
