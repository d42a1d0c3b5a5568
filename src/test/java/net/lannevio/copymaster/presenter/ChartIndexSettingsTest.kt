/*
 * Takes ChartIndexPresenter through a settings screen's steps and ChartPresenter through a
 * chart's, using two recording fakes of their view interfaces. Loading MACD must report index 8
 * and list the parameters 12, 26 and 9, and a chart presenter then draws those same numbers under
 * the tag MACD. The first parameter is then edited to 10 and saved. New chart presenters must then
 * draw 10, 26, 9 for MACD and 14 with 0.06 for ENV, which shows that drawing reads the stored
 * settings.
 */
package net.lannevio.copymaster.presenter

import com.lannevio.chart.library.ChartType
import com.lannevio.chart.library.Indicator
import com.lannevio.chart.library.TimePeriod
import net.lannevio.copymaster.basic.ChartIndexView
import net.lannevio.copymaster.basic.PriceChartView
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.sqlite.ChartIndex
import net.lannevio.copymaster.sqlite.OpenPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Indicator settings: the settings screen opens on the indicator asked for with its stored
 * parameters; saved changes are what the chart draws with next time (ENV's percentage as a fraction).
 */
@RunWith(RobolectricTestRunner::class)
class ChartIndexSettingsTest {

    /**
     * Keeps only the last value each callback received. picked starts at -1, so if
     * onLoadDefaultViews is never called the index check fails.
     */
    private class Settings : ChartIndexView {
        var shown: List<ChartIndex> = emptyList()
        var picked = -1
        var saved = false
        override fun onChangeChartIndex(data: List<ChartIndex>) { shown = data }
        override fun onLoadDefaultViews(index: Int) { picked = index }
        override fun onSaveParamsSuccess() { saved = true }
    }

    /**
     * Records the array each draw call passes, keyed by tag, so a later call for the same tag
     * replaces the earlier one. The other callbacks do nothing because the test reads only drawn.
     */
    private class Chart : PriceChartView {
        val drawn = HashMap<String, List<Double>>()
        override fun setChartData(tag: String, indicatorType: Indicator, prices: DoubleArray, times: IntArray) { drawn[tag] = prices.toList() }
        override fun appendChartData(tag: String, indicatorType: Indicator, prices: DoubleArray, times: IntArray) { drawn[tag] = prices.toList() }
        override fun setChartStyle(tag: String, period: TimePeriod) {}
        override fun setChartOverlay(tag: String?, symbol: String, period: TimePeriod, overlay: ChartType) {}
        override fun showColoredMessage(title: String, message: String, singleColor: Boolean, color: TextColor, prefix: String, suffix: String, contentLength: Int) {}
        override fun onPriceTick(tick: RecievePriceTick, color: String) {}
        override fun onOpenPrice(openPrice: OpenPrice, contentPosition: Int) {}
        override fun removeChart(tag: String) {}
    }

    @Test
    fun savedParametersAreTheOnesTheChartUses() {
        val settings = Settings()
        val presenter = ChartIndexPresenter(settings)
        presenter.loadChartIndex("MACD")
        assertEquals(8, settings.picked)
        presenter.changeChartIndex("MACD")
        assertEquals(listOf(12f, 26f, 9f), settings.shown.map { it.index })

        val chart = Chart()
        ChartPresenter(chart).updateDeputyIndex("MACD", Indicator.MACD)
        assertEquals(listOf(12.0, 26.0, 9.0), chart.drawn["MACD"])

        // Edits the entry the screen was given in place and hands the same list back, as an edit
        // on the settings screen would.
        settings.shown[0].index = 10f
        presenter.saveParams(settings.shown)
        assertTrue(settings.saved)
        ChartPresenter(chart).apply {
            updateDeputyIndex("MACD", Indicator.MACD)
            updateMainIndex("ENV", Indicator.ENVL)
        }
        assertEquals(listOf(10.0, 26.0, 9.0), chart.drawn["MACD"])
        // Rounding to six decimals lets a fraction computed from a float or by division compare
        // exactly. For example, 0.0599999986 becomes 0.06.
        assertEquals(listOf(14.0, 0.06), chart.drawn["ENV"]!!.map { Math.round(it * 1e6) / 1e6 })
    }
}
