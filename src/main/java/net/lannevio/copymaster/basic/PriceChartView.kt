/*
 * View contract for a chart screen in which each chart is addressed by a string tag. setChartData
 * and appendChartData pass an indicator type with price and time arrays, setChartStyle passes a
 * period, and removeChart drops a tag. It also receives price ticks with a color, open prices and
 * colored messages.
 */
package net.lannevio.copymaster.basic

import com.lannevio.chart.library.ChartType
import com.lannevio.chart.library.IndicatorType
import com.lannevio.chart.library.TimePeriod
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.sqlite.OpenPrice

interface PriceChartView {
    fun setChartData(tag: String, indicatorType: IndicatorType, prices: DoubleArray, times: IntArray)
    fun setChartStyle(tag: String, period: TimePeriod)
    /**
     * Unlike the other chart members, this one takes a tag that may be null.
     */
    fun setChartOverlay(tag: String?, symbol: String, period: TimePeriod, overlay: ChartType)
    fun showColoredMessage(title: String, message: String, singleColor: Boolean, color: TextColor,
                           prefix: String, suffix: String, contentLength: Int)
    fun onPriceTick(tick: RecievePriceTick, color: String)
    fun onOpenPrice(openPrice: OpenPrice, contentPosition: Int)
    fun appendChartData(tag: String, indicatorType: IndicatorType, prices: DoubleArray, times: IntArray)
    fun removeChart(tag: String)
}
