// Stand-in for the app's market data servers: the products the servers serve and their prices,
// which move by a small random step on every tick. The REST, hub, chart and trading stand-ins all
// read their prices here.
package standin.market

import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** A product: its code, names (simplified and traditional Chinese, English), digits and contract size. */
class Instrument(
    val code: String, val name: String, val nameTc: String, val nameEn: String,
    val digits: Int, val contractSize: Double, val spread: Double, start: Double,
) {
    @Volatile var bid: Double = start
    val ask: Double get() = round(bid + spread)
    @Volatile var open: Double = start
    @Volatile var high: Double = start
    @Volatile var low: Double = start
    @Volatile var time: Long = System.currentTimeMillis()
    fun round(v: Double): Double = Math.round(v * Math.pow(10.0, digits.toDouble())) / Math.pow(10.0, digits.toDouble())
}

object Market {
    val instruments: List<Instrument> = listOf(
        Instrument("XAUUSD", "黄金", "黃金", "Gold", 2, 100.0, 0.35, 2031.50),
        Instrument("XAGUSD", "白银", "白銀", "Silver", 3, 5000.0, 0.030, 23.410),
        Instrument("EURUSD", "欧元美元", "歐元美元", "Euro / US Dollar", 5, 100000.0, 0.00012, 1.08420),
        Instrument("GBPUSD", "英镑美元", "英鎊美元", "Pound / US Dollar", 5, 100000.0, 0.00015, 1.26310),
        Instrument("USDJPY", "美元日元", "美元日圓", "US Dollar / Yen", 3, 100000.0, 0.015, 147.820),
        Instrument("USOIL", "原油", "原油", "Crude Oil", 2, 1000.0, 0.04, 72.80),
    )
    private val listeners = CopyOnWriteArrayList<(Instrument) -> Unit>()
    /**
     * The seed is fixed, so the same instruments are picked and moved by the same steps on every
     * run; only the tick times come from the clock. A live feed repeats nothing like this.
     */
    private val random = Random(7)
    private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "market-standin").apply { isDaemon = true } }

    init {
        // A price moves only here: one instrument every 300 ms, by a random step, never from
        // outside quotes.
        clock.scheduleAtFixedRate({ tick() }, 300, 300, TimeUnit.MILLISECONDS)
    }

    fun find(code: String?): Instrument? = instruments.firstOrNull { it.code == code }

    /** Called with each instrument whose price moved. */
    fun listen(listener: (Instrument) -> Unit) { listeners += listener }

    /** Moves one instrument by up to 0.02% of its price. */
    @Synchronized
    fun tick() {
        val i = instruments[random.nextInt(instruments.size)]
        i.bid = i.round(i.bid * (1 + (random.nextDouble() - 0.5) * 0.0004))
        i.high = maxOf(i.high, i.bid)
        i.low = minOf(i.low, i.bid)
        i.time = System.currentTimeMillis()
        listeners.forEach { runCatching { it(i) } }
    }
}
