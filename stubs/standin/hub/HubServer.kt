// Stand-in for the app's SignalR server and its hub "tradeHub" (no such server can be had): an HTTP
// server on loopback speaking the long polling protocol of the SignalR client stand-in
// (stubs/microsoft/aspnet/signalr/client/transport/LongPollingTransport.java) under
// /{live|demo}/signalr/. A token the REST stand-in issued (standin.rest.Sessions) opens a connection:
// an account's token trades on that account's book (standin.book.Book), a guest's only gets prices;
// any other token is refused with 401. It pushes prices on each market tick, and the account, its
// positions and orders on connect and whenever the book changed them; the hub's methods answer the
// app's trade requests with the book's return codes.
package standin.hub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import standin.book.Account
import standin.book.Book
import standin.book.Order
import standin.book.Position
import standin.book.Result
import standin.market.Instrument
import standin.market.Market
import standin.rest.Sessions

object HubServer {
    const val HUB = "tradeHub"

    /** How long a poll is held open when there is nothing to push. */
    @Volatile
    var holdMillis = 10000L

    private val gson: Gson = GsonBuilder().serializeNulls().create()

    private class Connection(val id: String, val token: String?, val accountId: String?) {
        val queue = LinkedBlockingQueue<JsonObject>()
        @Volatile
        var lastSeen = System.currentTimeMillis()

        /** Set when the server forgets the connection: its waiting poll ends with 404. */
        @Volatile
        var dropped = false
    }

    private val connections = ConcurrentHashMap<String, Connection>()
    private var server: HttpServer? = null

    fun start(port: Int) {
        Market.listen { i -> val price = price(i); connections.values.forEach { push(it, "price", price) } }
        Book.listen { a -> connections.values.filter { it.accountId == a.id }.forEach { pushAccount(it, a) } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            executor = Executors.newCachedThreadPool { Thread(it, "hub-standin").apply { isDaemon = true } }
            createContext("/") { handle(it) }
            start()
        }
    }

    /** Forgets every connection, as a restarted server does: the next poll of each is answered 404. */
    fun dropAll() {
        val all = connections.values.toList()
        connections.clear()
        all.forEach { it.dropped = true; it.queue.add(JsonObject()) }
    }

    /** The number of open connections of a trade account (null: of guests). */
    fun connectionsOf(accountId: String?): Int = connections.values.count { it.accountId == accountId }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            val segments = exchange.requestURI.path.trim('/').split('/')
            val query = parse(exchange.requestURI.rawQuery)
            val text = String(exchange.requestBody.readBytes())
            if (segments.size != 3 || segments[0] !in setOf("live", "demo") || segments[1] != "signalr") {
                404 to "no such path"
            } else when (segments[2]) {
                "connect" -> connect(query)
                "send" -> withConnection(query) { 200 to send(it, JsonParser.parseString(text).asJsonObject).toString() }
                "poll" -> withConnection(query) { c -> poll(c)?.let { 200 to it.toString() } ?: (404 to "unknown connection") }
                "abort" -> withConnection(query) { connections.remove(it.id); 200 to "{}" }
                else -> 404 to "no such path"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            500 to e.toString()
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun withConnection(query: Map<String, String>, block: (Connection) -> Pair<Int, String>): Pair<Int, String> {
        val c = connections[query["connectionId"]] ?: return 404 to "unknown connection"
        // An account's connection lasts as long as its session: once the token is no longer the
        // account's (logged out, expired), the connection is refused with 401
        if (c.accountId != null && Sessions.accountOf(c.token) != c.accountId) {
            connections.remove(c.id)
            return 401 to "session ended"
        }
        c.lastSeen = System.currentTimeMillis()
        return block(c)
    }

    private fun connect(query: Map<String, String>): Pair<Int, String> {
        if (query["hub"]?.split(',')?.contains(HUB) != true) return 400 to "no hub $HUB"
        val token = query["access_token"]
        val account = Sessions.accountOf(token)
        if (account == null && !Sessions.isGuest(token)) return 401 to "token refused"
        val stale = System.currentTimeMillis() - 5 * 60_000
        connections.values.removeIf { it.lastSeen < stale }
        val c = Connection(UUID.randomUUID().toString(), token, account)
        connections[c.id] = c
        // What a new connection is told first: its login, the symbols' trading settings and the prices;
        // then, for an account, its figures, positions and orders
        push(c, "login", mapOf("login" to account, "guest" to (account == null)))
        push(c, "symbols", Market.instruments.map { config(it) })
        Market.instruments.forEach { push(c, "price", price(it)) }
        if (account != null) pushAccount(c, Book.account(account))
        return 200 to gson.toJson(mapOf("connectionId" to c.id))
    }

    /** What was pushed to the connection, after waiting up to holdMillis for something; null once it was dropped. */
    private fun poll(c: Connection): JsonObject? {
        val messages = JsonArray()
        val first = c.queue.poll(holdMillis, TimeUnit.MILLISECONDS)
        if (c.dropped) return null
        if (first != null) {
            messages.add(first)
            while (true) messages.add(c.queue.poll() ?: break)
        }
        return JsonObject().apply { add("messages", messages) }
    }

    private fun push(c: Connection, method: String, vararg args: Any?) {
        c.queue.add(JsonObject().apply {
            addProperty("hub", HUB)
            addProperty("method", method)
            add("args", gson.toJsonTree(args))
        })
    }

    private fun pushAccount(c: Connection, a: Account) {
        val (summary, positions, orders) = synchronized(Book) {
            Triple(Book.summary(a), a.positions.map { position(it) }, a.orders.map { order(it) })
        }
        push(c, "account", mapOf(
            "Balance" to summary.balance, "MarginFree" to summary.marginFree, "Margin" to summary.margin,
            "Profit" to summary.profit, "Equity" to summary.equity, "MarginLevel" to summary.marginLevel,
            "Credit" to summary.credit,
        ))
        push(c, "positions", positions)
        push(c, "orders", orders)
    }

    private fun price(i: Instrument) = mapOf(
        "Symbol" to i.code, "Bid" to i.bid, "Ask" to i.ask, "Open" to i.open, "High" to i.high, "Low" to i.low,
        "Time" to i.time / 1000,
    )

    /** The trading settings of a symbol (the app's SymbolConfig): volumes in lots, stops kept 10 points away. */
    private fun config(i: Instrument): Map<String, Any> {
        val point = Math.pow(10.0, -i.digits.toDouble())
        return mapOf(
            "symbol" to i.code, "description" to i.nameEn, "digits" to i.digits, "stopLimitPoint" to 10,
            "stopLimitPrice" to i.round(10 * point), "contractSize" to i.contractSize, "point" to point,
            "spreadDiff" to i.spread, "volumeMax" to Book.VOLUME_MAX, "volumeMin" to Book.VOLUME_MIN,
            "offset" to Book.VOLUME_STEP, "isTrading" to 1, "tickStep" to point, "stopsLevel" to 10,
            "calcMode" to "FOREX",
        )
    }

    private fun position(p: Position): Map<String, Any?> {
        val i = Market.find(p.symbol)
        return mapOf(
            "Ticket" to p.ticket, "Symbol" to p.symbol, "Type" to p.type, "Volume" to p.volume,
            "OpenPrice" to p.openPrice, "OpenTime" to p.openTime, "SL" to p.sl, "TP" to p.tp,
            "CurrentPrice" to (if (i == null) p.openPrice else if (p.type % 2 == 0) i.bid else i.ask),
            "Swap" to 0.0, "Profit" to Book.profit(p), "Commission" to 0.0, "Taxes" to 0.0, "IsFollow" to 0,
        )
    }

    private fun order(o: Order): Map<String, Any?> {
        val i = Market.find(o.symbol)
        return mapOf(
            "Ticket" to o.ticket, "Symbol" to o.symbol, "Type" to o.type, "InitialVolume" to o.volume,
            "RemainVolume" to o.volume, "PriceOrder" to o.price, "SL" to o.sl, "TP" to o.tp,
            "CurrentPrice" to (if (i == null) o.price else if (o.type % 2 == 0) i.ask else i.bid),
            "TimeSetup" to o.timeSetup, "TimeExpiration" to o.expiration, "TimeDone" to 0L, "State" to 1,
            "GoodTillType" to (if (o.expiration == 0L) 1 else 2),
        )
    }

    /** One invocation of the hub: its reply carries the method's result or why it failed. */
    private fun send(c: Connection, invocation: JsonObject): JsonObject {
        val reply = JsonObject()
        reply.add("id", invocation.get("id"))
        val args = invocation.getAsJsonArray("args")
        val account = c.accountId
        if (account == null) {
            reply.addProperty("error", "a guest can't trade")
            return reply
        }
        val arg = if (args.size() > 0) args[0].asJsonObject else JsonObject()
        fun num(name: String) = arg.get(name)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
        fun long(name: String) = arg.get(name)?.takeIf { !it.isJsonNull }?.asLong ?: 0L
        fun str(name: String) = arg.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
        val result: Any = when (invocation.get("method").asString) {
            "CreateTrade" -> trade(Book.marketOrder(account, str("symbol"), long("type").toInt(), num("volume"), num("SL"), num("TP")))
            "CreateOrder" -> trade(Book.pendingOrder(account, str("symbol"), long("type").toInt(), num("volume"),
                num("price"), num("stopLoss"), num("takeProfit"), long("timeFormat") == 1L))
            "UpdateOrder" -> trade(Book.updateOrder(account, long("ticket"), num("orderPrice"), num("SL"), num("TP")))
            "DeleteOrder" -> trade(Book.deleteOrder(account, long("ticket")))
            "ModifyPosition" -> trade(Book.modifyPosition(account, long("ticket"), num("SL"), num("TP")))
            "ClosePosition" -> trade(Book.closePosition(account, long("positionID"), num("volume")))
            "ChangePassword" -> mapOf("rtnCode" to changePassword(account, str("oldPassword"), str("newPassword")))
            else -> {
                reply.addProperty("error", "no method ${invocation.get("method")}")
                return reply
            }
        }
        reply.add("result", gson.toJsonTree(result))
        return reply
    }

    /** A request's reply: its code and the position, order or close it made. */
    private fun trade(r: Result): Map<String, Any?> {
        val p = r.position
        val o = r.order
        val closed = r.closed
        return when {
            closed != null -> mapOf("rtnCode" to r.code, "ticket" to closed.positionId, "symbol" to closed.symbol,
                "type" to closed.type, "volume" to closed.volume, "price" to closed.closePrice, "sl" to closed.sl,
                "tp" to closed.tp, "time" to closed.closeTime, "profit" to closed.profit)
            p != null -> mapOf("rtnCode" to r.code, "ticket" to p.ticket, "symbol" to p.symbol, "type" to p.type,
                "volume" to p.volume, "price" to p.openPrice, "sl" to p.sl, "tp" to p.tp, "time" to p.openTime)
            o != null -> mapOf("rtnCode" to r.code, "ticket" to o.ticket, "symbol" to o.symbol, "type" to o.type,
                "volume" to o.volume, "price" to o.price, "sl" to o.sl, "tp" to o.tp, "time" to o.timeSetup)
            else -> mapOf("rtnCode" to r.code)
        }
    }

    /** The trade server's answer to a password change: 0 done, 3006 the old password is wrong. */
    private fun changePassword(account: String, old: String, new: String): Int =
        if (Sessions.changePassword(account, old, new)) 0 else 3006

    private fun parse(query: String?): Map<String, String> = query.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        val key = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
        key to if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }
}
