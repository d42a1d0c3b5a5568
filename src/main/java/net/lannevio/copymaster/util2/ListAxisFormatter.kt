/*
 * Maps an x position to the date at its truncated index. For example, 2.7f shows dates[2].
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter

class ListAxisFormatter(private val dates: List<String>, private val maxY: Float, private val minY: Float, private val lineData: LineData) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return dates[value.toInt()]
    }
}
