package app.feed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns
import standin.market.Market

/**
 * The chart's history as ChartDataFeed loads it: PriceSession logs in to the chart price server
 * (App.chart_host / chart_port), lists its instruments, and reads a symbol's bars of a period.
 * (Under Robolectric, like the other tests that start the stand-ins: one set of servers.)
 */
@RunWith(RobolectricTestRunner::class)
class ChartPriceServerTest {
    private val host = StandIns.settings.getProperty("chart_host")
    private val port = StandIns.settings.getProperty("chart_port").toInt()

    @Test
    fun loadsTheInstrumentsAndASymbolsFifteenMinuteBars() {
        StandIns.start()
        val symbols = PriceSession(host, port).apply { initSession(null, null, -1) }.instruments
        assertEquals(Market.instruments.map { it.code }.toSet(), symbols.keys)

        val bars = PriceSession(host, port).getSession("XAUUSD", 7)
        assertEquals(120, bars.times.size)
        assertEquals(2, bars.interval)
        assertEquals(15 * 60_000L, bars.times[119].time - bars.times[118].time)
        for (i in bars.times.indices) assertTrue(bars.lows[i] <= minOf(bars.opens[i], bars.closes[i]) && bars.highs[i] >= maxOf(bars.opens[i], bars.closes[i]))
        // the last bar closes at the price of the moment it was asked for
        assertEquals(Market.find("XAUUSD")!!.bid, bars.closes[119], Market.find("XAUUSD")!!.bid * 0.005)
    }
}
