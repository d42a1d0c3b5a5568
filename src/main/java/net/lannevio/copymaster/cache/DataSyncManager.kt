/*
 * Works once per hub connection. connect registers the push handlers and keeps the proxy that
 * activeTask sends through; disconnect drops the proxy, so later requests get the no-connection
 * reply. A login push sets loggingIn, and the orders push that follows clears it and posts the
 * session-up events, so the orders must arrive after the account's other figures. Each price push
 * builds a tick by comparing it with the previous tick in DataCache, updates the day's open-price
 * row and revalues the positions in store, whose total feeds updateAccountProfit.
 */
package net.lannevio.copymaster.cache

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.CompletionException
import java.util.concurrent.ConcurrentHashMap
import microsoft.aspnet.signalr.client.http.InvalidHttpStatusCodeException
import microsoft.aspnet.signalr.client.hubs.HubProxy
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.MarketOrder
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.ModifyOrderResponse
import net.lannevio.copymaster.bean.NewMarketOrderResponse
import net.lannevio.copymaster.bean.NewMarketOrderResult
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.OpenPrice
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.util2.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * The hub work of the SignalR transport (ProductService): sends the screens' trade requests to the
 * hub "tradeHub" and turns what it pushes into the trading session of DataCache (prices, the
 * symbols' settings, the account, positions and orders; positions and orders are also kept on the
 * device, where the trade tab reads them) and into EventBus events.
 *
 * Events: 10 a price tick (RecievePriceTick), 5 the positions and 6 the orders were rebuilt, 80 the
 * symbols' settings arrived, 66 and 8 an account's session is up (its figures, positions and orders in). Replies: a new market order or a close gets 17 (NewMarketOrderResponse:
 * 0 accepted, else the refusal's code) and, once done, 18 (NewMarketOrderResult); a pending order
 * the same, its result carrying the order type; an order update 19, an order cancel 21, new stops
 * and a password change 17, each a ModifyOrderResponse.
 */
class DataSyncManager(private val callback: SyncCallback) {

    /**
     * onConnected is called only after all six handlers are registered on the proxy. refreshToken
     * is called only when a hub call fails with HTTP status 401.
     */
    interface SyncCallback {
        fun onConnected(proxy: HubProxy?)
        fun refreshToken()
    }

    /**
     * activeTask copies this field into a local once, so a disconnect between the null check and
     * invoke does not turn into a call on null.
     */
    @Volatile
    private var proxy: HubProxy? = null

    /** An account's connection whose first figures, positions and orders are on their way. */
    @Volatile
    private var loggingIn = false

    /** Listens to what the hub pushes on [proxy] (a new connection's) and sends the requests there. */
    fun connect(proxy: HubProxy?) {
        // A null proxy leaves the previous proxy in place and skips onConnected.
        if (proxy == null) return
        this.proxy = proxy
        // Each handler reads only the push's first argument: an object for login and price, an
        // array for symbols. Account, positions and orders are passed on as raw JSON for Gson.
        proxy.on("login") { onLogin(it[0].asJsonObject) }
        proxy.on("symbols") { onSymbols(it[0].asJsonArray) }
        proxy.on("price") { onPrice(it[0].asJsonObject) }
        proxy.on("account") { onAccount(it[0]) }
        proxy.on("positions") { onPositions(it[0]) }
        proxy.on("orders") { onOrders(it[0]) }
        callback.onConnected(proxy)
    }

    fun disconnect() {
        proxy = null
    }

    /**
     * Sends the request whose payload waits in MemoryCache under [stamp]; its reply comes as the
     * event the request's screen waits for. A request that can't reach the hub gets the reply
     * "no connection with the trade server" (10031).
     */
    fun activeTask(type: RequestType, stamp: String?) {
        // A null stamp, or one MemoryCache has nothing for, stops here and posts no reply event.
        // LOG_IN, RECONNECT and STOP also return here without a reply, after the payload lookup.
        val payload = stamp?.let { MemoryCache.take(it) } ?: return
        val method = when (type) {
            RequestType.CREATE_TRADE -> "CreateTrade"
            RequestType.CREATE_ORDER -> "CreateOrder"
            RequestType.TRADE_UPDATE_ORDER -> "UpdateOrder"
            RequestType.TRADE_CLOSE_ORDER -> "DeleteOrder"
            RequestType.TRADE_STOP_LIMIT -> "ModifyPosition"
            RequestType.TRADE_CLOSE_POSITION -> "ClosePosition"
            RequestType.CHANGE_PASSWORD -> "ChangePassword"
            else -> return
        }
        val hub = proxy
        // With no proxy, the reply is built from no JSON, so its code becomes NO_CONNECTION and
        // the waiting screen still gets its event.
        if (hub == null) {
            reply(type, payload, null)
            return
        }
        // whenComplete runs on success and on failure alike, so every request that is sent gets
        // its reply events. An error, or a result that is not a JSON object, is treated as no
        // reply and gives code 10031.
        hub.invoke(method, payload).whenComplete { result, error ->
            if (error != null) {
                Logger2.error("[log-hub] $method: $error")
                // A CompletableFuture stage can wrap the real failure in a CompletionException, so
                // the cause is unwrapped before the 401 check. A 401 asks the callback for a new
                // token, but the request is not sent again.
                val cause = if (error is CompletionException) error.cause else error
                if (cause is InvalidHttpStatusCodeException && cause.statusCode == 401) callback.refreshToken()
            }
            reply(type, payload, result?.takeIf { it.isJsonObject }?.asJsonObject)
        }
    }

    private fun reply(type: RequestType, payload: Any, reply: JsonObject?) {
        // A reply that has no rtnCode counts as 10031, the same as no reply at all.
        val code = reply?.get("rtnCode")?.asInt ?: NO_CONNECTION
        when (type) {
            RequestType.CREATE_TRADE, RequestType.CREATE_ORDER, RequestType.TRADE_CLOSE_POSITION -> {
                // Market orders, pending orders and closes report success twice: first 17 with
                // code 0, then 18 with the details, so a 10009 from the server reaches the screen
                // as 0. A refusal posts only 17, carrying the server's code.
                if (reply == null || !isDone(code)) {
                    post(17, NewMarketOrderResponse(code))
                } else {
                    post(17, NewMarketOrderResponse(0))
                    post(18, orderResult(reply, payload))
                }
            }
            RequestType.TRADE_UPDATE_ORDER -> post(19, ModifyOrderResponse(code))
            RequestType.TRADE_CLOSE_ORDER -> post(21, ModifyOrderResponse(code))
            RequestType.TRADE_STOP_LIMIT, RequestType.CHANGE_PASSWORD -> post(17, ModifyOrderResponse(code))
            else -> {}
        }
    }

    /** What the success screen shows of a done order: the symbol, ticket, price, lots, stops and time. */
    private fun orderResult(reply: JsonObject, payload: Any): NewMarketOrderResult {
        // bs is the type's parity, the same parity PositionStore reads as a buy (even) or a sell
        // (odd), so type 3 gives bs 1.
        val type = reply.get("type").asInt
        // Only a MarketOrder payload supplies a request id; any other payload gives "".
        val result = NewMarketOrderResult(
            metal = reply.get("symbol").asString,
            orderNo = reply.get("ticket").asLong,
            requestID = (payload as? MarketOrder)?.userRequestID ?: "",
            openPrice = reply.get("price").asFloat,
            rawVolume = reply.get("volume").asDouble,
            sl = reply.get("sl").asFloat,
            tp = reply.get("tp").asFloat,
            bs = type % 2,
            openTime2 = reply.get("time").asLong,
        )
        result.rtnCode = reply.get("rtnCode").asInt
        result.type = type
        return result
    }

    private fun onLogin(login: JsonObject) {
        // A missing or JSON-null login counts as a logout: the account id becomes 0, the user id
        // becomes empty and the cached account is cleared. A login that is not a number keeps its
        // text as userId, with id 0.
        val account = login.get("login")?.takeIf { !it.isJsonNull }?.asString
        DataCache.SessionHolder.accountId = account?.toLongOrNull() ?: 0L
        DataCache.userId = account ?: ""
        if (account == null) DataCache.SessionHolder.account = null
        // Only a real login waits for the orders push to announce the session. A logout cancels a
        // wait that is still pending.
        loggingIn = account != null
    }

    private fun onSymbols(symbols: JsonArray) {
        for (s in symbols) {
            // Each config replaces any earlier config stored under the same symbol. Event 80 goes
            // out once per push, after all the configs are stored.
            val config = gson.fromJson(s, SymbolConfig::class.java)
            DataCache.SessionHolder.putSymbolConfig(config.symbol, config)
        }
        post(80, null)
    }

    /**
     * A price: the tick (its sides' moves against the last one), the day's open, high and low, the
     * positions' profits.
     */
    private fun onPrice(price: JsonObject) {
        val symbol = price.get("Symbol").asString
        val bid = price.get("Bid").asFloat
        val ask = price.get("Ask").asFloat
        // Prices are formatted with the symbol's digits, or with 5 before its config has arrived:
        // a bid of 1.1 with digits 3 gives "1.100".
        val digits = DataCache.symbolConfig[symbol]?.digits ?: 5
        // The previous tick is read before putTick replaces it, so the directions compare this
        // quote with the last one; a symbol's first quote gets 0 for both sides.
        val old = DataCache.priceTicks[symbol]
        // The symbol is also used as the name, and the price tag stays empty. The ask direction
        // comes before the bid direction to match the constructor's parameter order.
        val tick = RecievePriceTick(
            symbol, symbol, bid, ask, price.get("Time").asLong,
            String.format("%.${digits}f", bid), String.format("%.${digits}f", ask),
            direction(old?.ask, ask), direction(old?.bid, bid), "",
        )
        DataCache.SessionHolder.putTick(symbol, tick)
        val high = price.get("High").asDouble
        val low = price.get("Low").asDouble
        val open = ProductRepository.openPrices()[symbol]
        if (open == null) {
            // The day's open is the reference the quote board's change is measured against
            val dayOpen = price.get("Open").asFloat
            ProductRepository.ProductDao.insertOpenPrice(OpenPrice(symbol, high.toFloat(), low.toFloat(), dayOpen, dayOpen, tick.time, 0L))
        } else {
            // Later prices only move the stored high and low; the open stored with the first price
            // stays as it was.
            open.setHighLow(high, low)
        }
        // Profits are revalued after the tick is stored and before event 10 goes out, so a screen
        // reacting to the tick reads profits at this price.
        store.update(tick)
        post(10, tick)
    }

    /**
     * A missing or unchanged old price gives 0; a new price of 1.1000 gives 1 after 1.0990 and -1
     * after 1.1010.
     */
    private fun direction(old: Float?, new: Float) = when {
        old == null || old == new -> 0
        new > old -> 1
        else -> -1
    }

    private fun onAccount(account: JsonElement) {
        DataCache.SessionHolder.account = gson.fromJson(account, DataAccount::class.java)
    }

    private fun onPositions(list: JsonElement) {
        // The list replaces the whole book in three places: the device's table, the session and
        // the profit store. A position missing from the push is removed from all three, and each
        // profit starts from the position's own value until the next tick.
        val positions = gson.fromJson(list, Array<Position>::class.java).toList()
        ProductRepository.ProductDao.replacePositions(positions)
        DataCache.SessionHolder.clearPositions()
        positions.forEach { DataCache.SessionHolder.addPosition(it) }
        store.replace(positions)
        post(5, "")
    }

    private fun onOrders(list: JsonElement) {
        // Orders replace the table and the session in the same way, but they are not kept in the
        // profit store.
        val orders = gson.fromJson(list, Array<Mt5Order>::class.java).toList()
        ProductRepository.ProductDao.replaceOrders(orders)
        DataCache.SessionHolder.clearOrders()
        orders.forEach { DataCache.SessionHolder.addOrder(it) }
        post(6, "")
        // The orders come last of an account's first figures: its session is up (66 ends the
        // login screen's wait, 8 closes the screen)
        if (loggingIn) {
            loggingIn = false
            post(66, "")
            post(8, "")
        }
    }

    private fun post(code: Int, msg: Any?) {
        EventBus.getDefault().post(MessageEvent(code, msg))
    }

    /**
     * The open positions of the session with the profit of each at the last price, in the account's
     * currency (US dollars): the price difference times lots times the contract size; a USD/xxx
     * pair's profit, in its quote currency, is converted at the closing price.
     */
    class PositionStore {
        /**
         * Both maps are keyed by ticket and are refilled together by replace. ConcurrentHashMap
         * lets update iterate while other calls change or read the maps, without a
         * ConcurrentModificationException.
         */
        private val positions = ConcurrentHashMap<Long, Position>()
        private val profits = ConcurrentHashMap<Long, Float>()

        /**
         * Returns null for a null ticket or for a ticket that is not in the book.
         */
        fun getPositionProfit(ticket: Long?): Float? = ticket?.let { profits[it] }

        fun replace(list: List<Position>) {
            positions.clear()
            profits.clear()
            for (p in list) {
                // A position without a ticket is left out of both maps, so it never gets a profit.
                val ticket = p.ticket ?: continue
                positions[ticket] = p
                profits[ticket] = p.profit ?: 0f
            }
        }

        /** Values the positions on the tick's symbol at its prices: a buy closes at the bid, a sell at the ask. */
        fun update(tick: RecievePriceTick) {
            // While a symbol has no config yet, its positions keep the profits they already had.
            val config = DataCache.symbolConfig[tick.symbol] ?: return
            for (p in positions.values) {
                if (p.symbol != tick.symbol) continue
                // An even type is a buy and an odd type a sell; a missing type counts as a buy.
                val buy = (p.type ?: 0) % 2 == 0
                val close = if (buy) tick.bid.toDouble() else tick.ask.toDouble()
                val open = (p.openPrice ?: 0f).toDouble()
                val diff = if (buy) close - open else open - close
                // A buy of 0.10 lots opened at 1.10000, with a bid of 1.10250 and a contract size
                // of 100000, gives 0.0025 × 0.1 × 100000 = 25.00.
                var profit = diff * (p.volume ?: 0.0) * config.contractSize
                // A buy of 1 lot of USDJPY at 150.00, with a bid of 151.00 and a contract size of
                // 100000, makes 100000 yen, which divided by 151.00 gives 662.2516.
                if (tick.symbol.length == 6 && tick.symbol.startsWith("USD") && close > 0) profit /= close
                // Rounds to cents, so 662.2516 is stored as 662.25.
                profits[p.ticket] = (Math.round(profit * 100) / 100.0).toFloat()
            }
        }

        fun totalProfit(): Double = profits.values.sumOf { it.toDouble() }
    }

    companion object {
        /** The trade server's code for a request it could not be reached for. */
        const val NO_CONNECTION = 10031

        private val gson = Gson()

        /** The profits of the session's open positions, kept up with the prices. */
        @JvmStatic
        val store = PositionStore()

        /**
         * 10009 counts as done, just like 0. Any other code, including 10031, is a refusal.
         */
        private fun isDone(code: Int) = code == 0 || code == 10009

        /**
         * Brings the account's profit and free margin up to the positions' profits at the last
         * prices (the hub's figures come only when the book changes).
         */
        @JvmStatic
        fun updateAccountProfit(isLoggedIn: Boolean) {
            // Does nothing when logged out or before the account push has arrived. Otherwise
            // profit becomes the store's total rounded to cents, so 25.00 plus 662.25 gives
            // 687.25.
            if (!isLoggedIn) return
            val account = DataCache.SessionHolder.account ?: return
            account.profit = Math.round(store.totalProfit() * 100) / 100.0
            account.marginFree = account.nowMargin
        }
    }
}
