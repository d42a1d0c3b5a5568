// Stand-in for the chart price server (App.chart_host / chart_port): on chart_port the history
// service that app.feed.SelectorClient talks to (platform login, the instrument list, a symbol's
// bars of a period in the price server's short coding), on chart_port + 1 the live price stream of
// app.feed.RealTimePriceClient. Instruments and prices are those of standin.market.Market; a
// symbol's history is a random walk (fixed per symbol) that ends at its current price.
package standin.chart

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Writer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import standin.market.Instrument
import standin.market.Market

object ChartServer {
    private const val RADIX = 36
    private const val BARS = 120
    private val streams = CopyOnWriteArrayList<Writer>()

    /** Minutes in a bar of each period code (1 minute ... 5 month, 6/7/8 five/fifteen/thirty minutes, 9/10 two/four hours). */
    private val minutes = mapOf(1 to 1L, 2 to 60L, 3 to 1440L, 4 to 10080L, 5 to 43200L, 6 to 5L, 7 to 15L, 8 to 30L, 9 to 120L, 10 to 240L)

    fun start(port: Int) {
        serve(port) { history(it) }
        serve(port + 1) { stream(it) }
        Market.listen { i -> streams.forEach { w -> runCatching { w.write("Q | ${i.code} | ${i.bid} | 1 | ${i.time}\n"); w.flush() }.onFailure { streams.remove(w) } } }
    }

    private fun serve(port: Int, session: (Socket) -> Unit) {
        val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true, name = "chart-standin-$port") {
            while (true) {
                val socket = server.accept()
                thread(isDaemon = true) { runCatching { socket.use(session) } }
            }
        }
    }

    private fun history(socket: Socket) {
        val out = socket.getOutputStream().writer()
        fun send(line: String) { out.write(line + "\r\n"); out.flush() }
        val code = (1..6).map { "abcdefghijklmnopqrstuvwxyz0123456789"[Random().nextInt(36)] }.joinToString("")
        // the platform code, each character written as its value + 123 (mod 256)
        send("*PLATFORM_LOGIN*" + code.map { (it.code + 123) % 256 }.joinToString(","))
        val input = BufferedReader(InputStreamReader(socket.getInputStream()))
        while (true) {
            val line = input.readLine()?.trim() ?: return
            when {
                // the client's login: user and password (encrypted with the code) and a number
                line.startsWith("*PLATFORM_LOGIN*") -> {
                    if (line.split("*").size < 5) { send("*PLATFORM_FAIL_LOGIN*"); continue }
                    send(instrumentList())
                    send("*SUC_PLATFORM_LOGIN*" + hide(code, System.currentTimeMillis()) + "*")
                }
                line.startsWith("*GET ALL DATA*") -> {
                    val parts = line.removePrefix("*GET ALL DATA*").split("*")
                    val instrument = Market.find(parts[0]) ?: continue
                    val period = parts.getOrNull(1)?.toIntOrNull() ?: continue
                    bars(instrument, period).forEach(::send)
                }
            }
        }
    }

    /** sym|firstDay|lastDay|open|close|breakStart|breakEnd|byTradeDate|decimals|category|status|, ... (Monday to Friday, all day). */
    private fun instrumentList(): String = "*INSTRUMENT_START*" + Market.instruments.withIndex().joinToString("") { (n, i) ->
        "${i.code}|1|5|0|0|-1|-1|false|${i.digits}|$n|1|name=${i.nameEn}|,"
    } + "*INSTRUMENT_END*"

    /** A number in base 36, each digit shifted up by the platform code's character at its place. */
    private fun hide(code: String, value: Long): String = value.toString(RADIX).mapIndexed { i, c ->
        Character.forDigit((Character.digit(c, RADIX) + code[i % code.length].code % RADIX) % RADIX, RADIX)
    }.joinToString("")

    /** The data messages of a symbol's last bars of the period: start, one record a bar, end. */
    private fun bars(i: Instrument, period: Int): List<String> {
        val step = (minutes[period] ?: 1L) * 60_000
        val last = System.currentTimeMillis() / step * step
        val scale = Math.pow(10.0, i.digits.toDouble())
        // The seed comes from the symbol and period, so every request for the same symbol and
        // period gets the same walk, scaled to end at the current bid. The bars are made up on
        // each request rather than served from recorded history.
        val random = Random(i.code.hashCode().toLong() * 31 + period)
        // walk back from the current price: closes[k] is the close of bar k
        val closes = DoubleArray(BARS)
        closes[BARS - 1] = i.bid
        for (k in BARS - 2 downTo 0) closes[k] = closes[k + 1] * (1 + (random.nextDouble() - 0.5) * 0.004)
        val records = StringBuilder()
        for (k in 0 until BARS) {
            val open = Math.round((if (k == 0) closes[0] else closes[k - 1]) * scale)
            val close = Math.round(closes[k] * scale)
            val high = maxOf(open, close) + random.nextInt(3)
            val low = minOf(open, close) - random.nextInt(3)
            val time = last - (BARS - 1 - k) * step
            records.append("TL${i.code}>$period>${time.toString(RADIX)}|")
                .append("${open.toString(RADIX)}+${(high - open).toString(RADIX)}-${(high - low).toString(RADIX)}+${(close - low).toString(RADIX)}")
                .append("|${(random.nextInt(50) + 1).toString(RADIX)}|0;")
        }
        return listOf("*DATA_START*${i.digits}-${i.code}|L", records.toString(), "*DATA_END*${i.code}*$period*")
    }

    /** The live stream: after the client's login (a site and two times), every price move of every instrument. */
    private fun stream(socket: Socket) {
        val input = BufferedReader(InputStreamReader(socket.getInputStream()))
        val login = input.readLine() ?: return
        val token = login.removePrefix("*LOGIN*").removeSuffix("*")
        val fields = runCatching { String(Base64.getUrlDecoder().decode(token)).split("|") }.getOrNull()
        if (!login.startsWith("*LOGIN*") || fields?.size != 3) return
        val out = socket.getOutputStream().writer()
        streams += out
        try {
            while (input.readLine() != null) { }
        } finally {
            streams -= out
        }
    }
}
