// Stand-in for the trading server's book (no such server can be had): per trade account its balance,
// open positions, pending orders, closed positions and cancelled orders, with the trading rules. The
// hub stand-in (standin.hub) trades here, and the history stand-ins can read what it recorded. Prices
// come from the market stand-in; on each tick pending orders trigger and stops close positions.
// Profit and margin are in US dollars, from the instrument's contract size; return codes are the
// trade server's (10009 done, 10014 volume, 10015 price, 10016 stops, 10019 money, ...).
package standin.book

import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import standin.market.Instrument
import standin.market.Market
import standin.trading.Records

/** Order and position types, as the app numbers them: 0 buy, 1 sell, 2 buy limit, 3 sell limit, 4 buy stop, 5 sell stop. */
object Types {
    const val BUY = 0
    const val SELL = 1
    const val BUY_LIMIT = 2
    const val SELL_LIMIT = 3
    const val BUY_STOP = 4
    const val SELL_STOP = 5
    fun isBuy(type: Int) = type % 2 == 0
}

class Position(
    val ticket: Long, val symbol: String, val type: Int, var volume: Double, val openPrice: Double,
    val openTime: Long, var sl: Double, var tp: Double,
)

class Order(
    val ticket: Long, val symbol: String, val type: Int, val volume: Double, var price: Double,
    var sl: Double, var tp: Double, val timeSetup: Long, val expiration: Long,
)

class Closed(
    val ticket: Long, val positionId: Long, val symbol: String, val type: Int, val volume: Double,
    val openPrice: Double, val closePrice: Double, val openTime: Long, val closeTime: Long,
    val sl: Double, val tp: Double, val profit: Double, val reason: String,
)

class Cancelled(val order: Order, val time: Long, val reason: String)

class Account(val id: String) {
    var balance: Double = Book.START_BALANCE
    var credit: Double = 0.0
    val positions = mutableListOf<Position>()
    val orders = mutableListOf<Order>()
    val closed = mutableListOf<Closed>()
    val cancelled = mutableListOf<Cancelled>()
}

/** The account's figures at current prices. */
class Summary(
    val balance: Double, val credit: Double, val profit: Double, val equity: Double, val margin: Double,
    val marginFree: Double, val marginLevel: Double,
)

/** What a request came to: its return code and what it made or touched. */
class Result(val code: Int, val position: Position? = null, val order: Order? = null, val closed: Closed? = null) {
    val done get() = code == Book.DONE
}

object Book {
    const val START_BALANCE = 10000.0
    const val LEVERAGE = 100.0
    const val VOLUME_MIN = 0.01
    const val VOLUME_MAX = 100.0
    const val VOLUME_STEP = 0.01

    const val DONE = 10009
    const val INVALID = 10013
    const val INVALID_VOLUME = 10014
    const val INVALID_PRICE = 10015
    const val INVALID_STOPS = 10016
    const val NO_MONEY = 10019
    const val POSITION_CLOSED = 10036

    private val accounts = ConcurrentHashMap<String, Account>()
    private val tickets = AtomicLong(100000)
    private val listeners = CopyOnWriteArrayList<(Account) -> Unit>()

    init {
        Market.listen { onTick(it) }
    }

    /** Called with an account whenever its positions, orders or balance changed. */
    fun listen(listener: (Account) -> Unit) {
        listeners += listener
    }

    /** The account of a trade login, opened with the starting balance on first use. */
    fun account(id: String): Account = accounts.computeIfAbsent(id) { Account(it) }

    private fun now() = System.currentTimeMillis() / 1000

    private fun instrument(symbol: String?) = Market.find(symbol)

    /** The price a position of this side closes at: the bid for a buy, the ask for a sell. */
    private fun closePrice(type: Int, i: Instrument) = if (Types.isBuy(type)) i.bid else i.ask

    /** An amount in the instrument's quote currency in US dollars (a USD/xxx pair converts at its price). */
    private fun toUsd(amount: Double, i: Instrument, price: Double) =
        if (i.code.length == 6 && i.code.startsWith("USD")) amount / price else amount

    private fun round2(v: Double) = Math.round(v * 100) / 100.0

    /** The profit of [volume] lots of a position if it closed at [close]. */
    fun profit(p: Position, close: Double, volume: Double = p.volume): Double {
        val i = instrument(p.symbol) ?: return 0.0
        val diff = if (Types.isBuy(p.type)) close - p.openPrice else p.openPrice - close
        return round2(toUsd(diff * volume * i.contractSize, i, close))
    }

    @Synchronized
    fun profit(p: Position): Double {
        val i = instrument(p.symbol) ?: return 0.0
        return profit(p, closePrice(p.type, i))
    }

    /** The margin [volume] lots at [price] hold: their value at the leverage. */
    fun margin(symbol: String, volume: Double, price: Double): Double {
        val i = instrument(symbol) ?: return 0.0
        return round2(toUsd(volume * i.contractSize * price / LEVERAGE, i, price))
    }

    @Synchronized
    fun summary(a: Account): Summary {
        val profit = round2(a.positions.sumOf { profit(it) })
        val margin = round2(a.positions.sumOf { margin(it.symbol, it.volume, it.openPrice) })
        val equity = round2(a.balance + a.credit + profit)
        val level = if (margin == 0.0) 0.0 else round2(equity * 100 / margin)
        return Summary(a.balance, a.credit, profit, equity, margin, round2(equity - margin), level)
    }

    private fun volumeOk(volume: Double): Boolean {
        val steps = volume / VOLUME_STEP
        return volume in VOLUME_MIN..VOLUME_MAX && Math.abs(steps - Math.round(steps)) < 1e-6
    }

    /** Stops of a buy lie below and its limit above [price]; a sell's the other way round; 0 is none. */
    private fun stopsOk(buy: Boolean, price: Double, sl: Double, tp: Double): Boolean =
        if (buy) (sl == 0.0 || sl < price) && (tp == 0.0 || tp > price)
        else (sl == 0.0 || sl > price) && (tp == 0.0 || tp < price)

    /** Opens a position at the market: a buy at the ask, a sell at the bid. */
    @Synchronized
    fun marketOrder(accountId: String, symbol: String, type: Int, volume: Double, sl: Double, tp: Double): Result {
        val i = instrument(symbol) ?: return Result(INVALID)
        if (type != Types.BUY && type != Types.SELL) return Result(INVALID)
        if (!volumeOk(volume)) return Result(INVALID_VOLUME)
        if (!stopsOk(Types.isBuy(type), closePrice(type, i), sl, tp)) return Result(INVALID_STOPS)
        val a = account(accountId)
        return open(a, symbol, type, volume, sl, tp, i) ?: Result(NO_MONEY)
    }

    private fun open(a: Account, symbol: String, type: Int, volume: Double, sl: Double, tp: Double, i: Instrument): Result? {
        val price = if (Types.isBuy(type)) i.ask else i.bid
        if (margin(symbol, volume, price) > summary(a).marginFree) return null
        val p = Position(tickets.incrementAndGet(), symbol, type, volume, price, now(), sl, tp)
        a.positions += p
        changed(a)
        return Result(DONE, position = p)
    }

    /** Where a pending order of [type] may wait: a limit on the better side of the market, a stop on the other. */
    private fun pendingPriceOk(type: Int, price: Double, i: Instrument) = when (type) {
        Types.BUY_LIMIT -> price < i.ask
        Types.SELL_LIMIT -> price > i.bid
        Types.BUY_STOP -> price > i.ask
        Types.SELL_STOP -> price < i.bid
        else -> false
    }

    /** Places a pending order; [todayOnly] makes it expire at the end of the day (UTC). */
    @Synchronized
    fun pendingOrder(accountId: String, symbol: String, type: Int, volume: Double, price: Double, sl: Double, tp: Double, todayOnly: Boolean): Result {
        val i = instrument(symbol) ?: return Result(INVALID)
        if (type !in Types.BUY_LIMIT..Types.SELL_STOP) return Result(INVALID)
        if (!volumeOk(volume)) return Result(INVALID_VOLUME)
        if (!pendingPriceOk(type, price, i)) return Result(INVALID_PRICE)
        if (!stopsOk(Types.isBuy(type), price, sl, tp)) return Result(INVALID_STOPS)
        val expiration = if (todayOnly) LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) else 0L
        val a = account(accountId)
        val o = Order(tickets.incrementAndGet(), symbol, type, volume, price, sl, tp, now(), expiration)
        a.orders += o
        changed(a)
        return Result(DONE, order = o)
    }

    @Synchronized
    fun updateOrder(accountId: String, ticket: Long, price: Double, sl: Double, tp: Double): Result {
        val a = account(accountId)
        val o = a.orders.firstOrNull { it.ticket == ticket } ?: return Result(INVALID)
        val i = instrument(o.symbol) ?: return Result(INVALID)
        if (!pendingPriceOk(o.type, price, i)) return Result(INVALID_PRICE)
        if (!stopsOk(Types.isBuy(o.type), price, sl, tp)) return Result(INVALID_STOPS)
        o.price = price
        o.sl = sl
        o.tp = tp
        changed(a)
        return Result(DONE, order = o)
    }

    @Synchronized
    fun deleteOrder(accountId: String, ticket: Long): Result {
        val a = account(accountId)
        val o = a.orders.firstOrNull { it.ticket == ticket } ?: return Result(INVALID)
        cancel(a, o, "canceled by client")
        changed(a)
        return Result(DONE, order = o)
    }

    private fun cancel(a: Account, o: Order, reason: String) {
        a.orders.remove(o)
        val c = Cancelled(o, now(), reason)
        a.cancelled += c
        // the records the history routes read (times in milliseconds there)
        Records.addCancelled(a.id, Records.Cancelled(o.ticket, o.symbol, o.volume, o.price, Types.isBuy(o.type),
            o.type == Types.BUY_LIMIT || o.type == Types.SELL_LIMIT, o.timeSetup * 1000, c.time * 1000, o.sl, o.tp))
    }

    /** Sets the stop loss and take profit of a position (0 removes one). */
    @Synchronized
    fun modifyPosition(accountId: String, ticket: Long, sl: Double, tp: Double): Result {
        val a = account(accountId)
        val p = a.positions.firstOrNull { it.ticket == ticket }
            ?: return Result(if (a.closed.any { it.positionId == ticket }) POSITION_CLOSED else INVALID)
        val i = instrument(p.symbol) ?: return Result(INVALID)
        if (!stopsOk(Types.isBuy(p.type), closePrice(p.type, i), sl, tp)) return Result(INVALID_STOPS)
        p.sl = sl
        p.tp = tp
        changed(a)
        return Result(DONE, position = p)
    }

    /** Closes [volume] lots of a position at the market (all of it when the volume is its own). */
    @Synchronized
    fun closePosition(accountId: String, ticket: Long, volume: Double): Result {
        val a = account(accountId)
        val p = a.positions.firstOrNull { it.ticket == ticket }
            ?: return Result(if (a.closed.any { it.positionId == ticket }) POSITION_CLOSED else INVALID)
        if (!volumeOk(volume) || volume > p.volume + 1e-9) return Result(INVALID_VOLUME)
        val i = instrument(p.symbol) ?: return Result(INVALID)
        val c = close(a, p, volume, closePrice(p.type, i), "client")
        changed(a)
        return Result(DONE, position = p, closed = c)
    }

    private fun close(a: Account, p: Position, volume: Double, price: Double, reason: String): Closed {
        val profit = profit(p, price, volume)
        a.balance = round2(a.balance + profit)
        val rest = Math.round((p.volume - volume) * 100) / 100.0
        if (rest <= 0.0) a.positions.remove(p) else p.volume = rest
        val c = Closed(tickets.incrementAndGet(), p.ticket, p.symbol, p.type, volume, p.openPrice, price,
            p.openTime, now(), p.sl, p.tp, profit, reason)
        a.closed += c
        Records.addClosed(a.id, Records.Closed(c.positionId, c.symbol, c.type, c.volume, c.openPrice, c.closePrice,
            c.openTime * 1000, c.closeTime * 1000, c.profit, sl = c.sl, tp = c.tp))
        return c
    }

    /** A tick of [i]: pending orders whose price the market reached open, expired ones go, stops close positions. */
    @Synchronized
    fun onTick(i: Instrument) {
        val time = now()
        for (a in accounts.values) {
            var touched = false
            for (o in a.orders.filter { it.symbol == i.code }) {
                if (o.expiration in 1..time) {
                    cancel(a, o, "expired")
                    touched = true
                    continue
                }
                val reached = when (o.type) {
                    Types.BUY_LIMIT -> i.ask <= o.price
                    Types.SELL_LIMIT -> i.bid >= o.price
                    Types.BUY_STOP -> i.ask >= o.price
                    Types.SELL_STOP -> i.bid <= o.price
                    else -> false
                }
                if (!reached) continue
                a.orders.remove(o)
                val side = if (Types.isBuy(o.type)) Types.BUY else Types.SELL
                if (open(a, o.symbol, side, o.volume, o.sl, o.tp, i) == null) a.cancelled += Cancelled(o, time, "no money")
                touched = true
            }
            for (p in a.positions.filter { it.symbol == i.code }) {
                val price = closePrice(p.type, i)
                val buy = Types.isBuy(p.type)
                val stopped = p.sl > 0 && (if (buy) price <= p.sl else price >= p.sl)
                val limited = p.tp > 0 && (if (buy) price >= p.tp else price <= p.tp)
                if (stopped || limited) {
                    close(a, p, p.volume, price, if (stopped) "stop loss" else "take profit")
                    touched = true
                }
            }
            if (touched) changed(a)
        }
    }

    private fun changed(a: Account) = listeners.forEach { runCatching { it(a) } }
}
