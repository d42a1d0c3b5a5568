/*
 * Callbacks that hand chart data to a screen: line and bar series with their labels and colours,
 * plus yield values, either overall or at a given position.
 */
package net.lannevio.copymaster.basic

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import net.lannevio.copymaster.bean.ChartYield

typealias PowerView = ChartDataView

interface ChartDataView : LoadFailed {

    fun showLineChartData(position: Int, dateChartList: List<String>, sameDayChart: List<Entry>, projectedChart: List<Entry>)

    fun showBarChartData(position: Int, source: List<BarEntry>, lotLabels: List<String>, colorList: ArrayList<Int>)

    fun showYield(yield: ChartYield)

    fun showYieldAt(position: Int, yield: ChartYield)
}
