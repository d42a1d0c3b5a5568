// Stand-ins for the app's servers, which can't be had here: they run on loopback inside this JVM
// (the app's), at the addresses of the app's own settings
// (src/main/assets/settings.properties), with in-memory state.
package standin

import java.io.File
import java.net.URI
import java.util.Properties
import standin.chart.ChartServer
import standin.hub.HubServer
import standin.rest.RestServer
import standin.trading.TradingServer

object StandIns {
    private var started = false

    /** The app's settings, read from the same file the app ships. */
    val settings: Properties by lazy {
        Properties().apply { File("src/main/assets/settings.properties").reader().use { load(it) } }
    }

    fun port(key: String): Int = URI(settings.getProperty(key)).port

    /** The trading server of the MF transport, once started. */
    lateinit var trading: TradingServer

    /** Starts every stand-in server once; later calls do nothing. */
    @JvmStatic
    @Synchronized
    fun start() {
        if (started) return
        RestServer.start(port("baseUrl"))
        // the SignalR hub of real accounts (userId) and of guests and demo accounts (serverTime): one server, two paths
        HubServer.start(port("userId"))
        // the chart price server: history on chart_port, the live stream on the port after it
        ChartServer.start(settings.getProperty("chart_port").toInt())
        // the trading server (MF transport): its connection, its HTTPS front (price agent) and its plain echo
        trading = TradingServer.start(TradingServer.Settings()
            .tradingPort(settings.getProperty("tradingServer.port").toInt())
            .httpsPort(settings.getProperty("pendingToken").toInt())
            .echoPort(URI("http://" + settings.getProperty("tradeSettings.echoServer")).port)
            .messageKeyIV(settings.getProperty("tradeSettings.messageKeyIV"))
            .messageKeySecret(settings.getProperty("tradeSettings.messageKeySecret"))
            .tradeKey(settings.getProperty("tradeSettings.tradeKey")))
        trading.trustOnThisMachine()
        started = true
    }
}
