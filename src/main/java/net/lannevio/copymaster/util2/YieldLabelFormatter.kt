/*
 * Labels an x position with chartData.x at its truncated index. Positions past the end show the
 * last label, so with 5 labels 6.2f shows the fifth.
 */
package net.lannevio.copymaster.util2

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import net.lannevio.copymaster.bean.ChartYield

class YieldLabelFormatter(private val chartData: ChartYield, private val maxY: Float, private val minY: Float, private val lineData: LineData) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return chartData.x[if (value.toInt() >= chartData.x.size) chartData.x.size - 1 else value.toInt()]
    }
}
