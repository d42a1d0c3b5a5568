/*
 * Checks indicator values by running an indicator's createSeries over a small bar list and reading
 * getValuesAt at one bar. The closes are chosen so the results can be worked out by hand. One test
 * feeds bars through update2 one at a time and compares the result with a single full calculation.
 */
package app.chart.indicator

import com.lannevio.chart.library.chartview.PriceBar
import com.lannevio.chart.library.chartview.PriceBarList
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.ixvevio.extensions.builders.IxveVioBuilder
import java.util.Date

/** The indicators the charts draw, computed from bars whose closes are given (high = close + 1, low = close - 1). */
@RunWith(RobolectricTestRunner::class)
class IndicatorRulesTest {

    @Before
    fun builder() = IxveVioBuilder.init(RuntimeEnvironment.getApplication())

    private fun bars(vararg closes: Double) = PriceBarList().apply {
        // Bars are one minute apart, starting at time 0, one bar per close in the given order.
        closes.forEachIndexed { i, c -> add(PriceBar(Date(60_000L * i), c, c, c + 1, c - 1, 0)) }
    }

    private fun Indicator.at(data: PriceBarList, i: Int, vararg periods: Double): Array<Double> {
        createSeries(data, periods, IntArray(5))
        return getValuesAt(i)
    }

    @Test
    fun movingAveragesAndEnvelopeAverageTheLastCloses() {
        val data = bars(1.0, 2.0, 3.0, 4.0, 5.0, 6.0)
        // At bar 5, a 3-bar average is (4 + 5 + 6) / 3 = 5 and a 5-bar average is (2 + 3 + 4 + 5 +
        // 6) / 5 = 4.
        val ma = MovingAverageIndicator().at(data, 5, 3.0, 5.0)
        assertEquals(5.0, ma[0], 1e-9)
        assertEquals(4.0, ma[1], 1e-9)
        // At bar 1 only two closes exist, fewer than the period of 3, so the value is NaN.
        assertTrue(MovingAverageIndicator().at(data, 1, 3.0)[0].isNaN())
        // up, mid, low: the 3-bar average 5 moved by 10%
        val env = Envelope().at(data, 5, 3.0, 0.1)
        // Rounding to nine decimals removes floating error such as 5 × 1.1 = 5.500000000000001.
        assertEquals(listOf(5.5, 5.0, 4.5), env.map { Math.round(it * 1e9) / 1e9 })
        // BIAS: the close's distance from its average in percent: (6 - 5) / 5
        assertEquals(20.0, BiasIndicator().at(data, 5, 3.0)[0], 1e-9)
    }

    @Test
    fun bollingerBandsLieEvenlyAroundTheAverage() {
        // The last three closes at bar 4 are 2, 5 and 4, whose mean of 11/3 is the middle band.
        // The second period, 2.0, goes to createSeries with the 3.
        val (up, mid, low) = BollingerBands().at(bars(1.0, 3.0, 2.0, 5.0, 4.0), 4, 3.0, 2.0)
        assertEquals(11.0 / 3, mid, 1e-9)
        assertEquals(up - mid, mid - low, 1e-9)
        assertTrue(up > mid)
    }

    @Test
    fun indicatorsExtendedByLiveBarsMatchTheirHistory() {
        val closes = doubleArrayOf(1.0, 3.0, 2.0, 5.0, 4.0, 6.0, 8.0, 7.0, 9.0, 8.0)
        val cases = listOf<Pair<() -> Indicator, DoubleArray>>(
            { MacdIndicator() } to doubleArrayOf(2.0, 4.0, 3.0),
            { RsiIndicator() } to doubleArrayOf(3.0),
            { AtrIndicator() } to doubleArrayOf(3.0)
        )
        for ((make, periods) in cases) {
            // the chart opens with two bars, fewer than any period, and the rest arrive live
            val live = make().apply { createSeries(bars(*closes.copyOf(2)), periods, IntArray(5)) }
            // Each update2 gets a fresh list of the first n closes, for n = 3 to 10, so the live
            // indicator sees the bars grow one at a time. Both results are then read at index 9.
            for (n in 3..closes.size) live.update2(bars(*closes.copyOf(n)), periods)
            val history = make().at(bars(*closes), closes.size - 1, *periods)
            assertArrayEquals(history.toDoubleArray(), live.getValuesAt(closes.size - 1).toDoubleArray(), 1e-9)
        }
    }

    @Test
    fun oscillatorsAtTheirBounds() {
        // Williams %R over 3 bars: the highest high is 9 and the lowest low is 5, so (8 − 9) / (9
        // − 5) × 100 = −25.
        val rising = bars(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0)
        // only gains: RSI 100
        assertEquals(100.0, RsiIndicator().at(rising, 7, 3.0)[0], 1e-9)
        // Williams %R runs from -100 (close at the lowest low) to 0 (close at the highest high):
        // the last 3 bars span 5..9 and close at 8
        assertEquals(-25.0, WilliamsRIndicator().at(rising, 7, 3.0)[0], 1e-9)
    }
}
