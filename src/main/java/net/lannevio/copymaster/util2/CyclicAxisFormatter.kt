/*
 * Labels an x position from xData and wraps around. With three labels, 4.6f truncates to 4 and
 * shows xData[1].
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.formatter.ValueFormatter

class CyclicAxisFormatter(private val xData: List<String>, private val lineData: BarData) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val index = value.toInt()
        return xData[index % (xData.size)]
    }
}
