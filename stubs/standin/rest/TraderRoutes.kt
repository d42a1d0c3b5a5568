// Stand-in REST server: copy trading (api.TraderApi). It holds the listed traders with their
// orders, the follows with their copy settings, the subscriptions to paid traders and the
// applications to become a trader, and computes every figure (income, rates, drawdown, win rate,
// charts, statistics, the followers' copies) from the orders. The traders' past orders are made
// at start from the market stand-in's prices; open orders are valued at its current price.
// A follow of a paid trader is paid from the wallet (Wallets); too little there answers code 2.
package standin.rest

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.roundToLong
import standin.market.Market

object TraderRoutes {
    private const val DAY = 86_400_000L

    class Order(val ticket: Long, val symbol: String, val action: Int, val volume: Double, val priceOpen: Double,
                val openTime: Long, var priceClose: Double? = null, var closeTime: Long? = null) {
        private val instrument get() = Market.find(symbol)!!
        val closed get() = closeTime != null
        val priceNow get() = priceClose ?: if (action == 0) instrument.bid else instrument.ask
        val profit get() = round2((priceNow - priceOpen) * (if (action == 0) 1 else -1) * volume * instrument.contractSize)
        fun copy(volume: Double, reverse: Boolean) =
            Order(ticket, symbol, if (reverse) 1 - action else action, volume, priceOpen, openTime, priceClose, closeTime)
    }

    class Trader(val id: String, val account: String, val name: String, val company: String, var summary: String,
                 var price: Int, val deposit: Double) {
        val orders = CopyOnWriteArrayList<Order>()
        var views = 0
        val closed get() = orders.filter { it.closed }.sortedBy { it.closeTime }
        val income get() = round2(closed.sumOf { it.profit })
        val balance get() = deposit + income
        val equity get() = round2(balance + orders.filter { !it.closed }.sumOf { it.profit })
        val winRate get() = closed.let { if (it.isEmpty()) 0.0 else it.count { o -> o.profit > 0 }.toDouble() / it.size }
        val weeks get() = orders.minOfOrNull { it.openTime }?.let { (now() - it) / (7.0 * DAY) } ?: 0.0
        /** Largest fall of the balance from a peak, in percent of that peak. */
        val drawdown: Double get() {
            var peak = deposit; var bal = deposit; var worst = 0.0
            for (o in closed) { bal += o.profit; peak = maxOf(peak, bal); worst = maxOf(worst, (peak - bal) / peak * 100) }
            return round2(worst)
        }
        val plRatio: Double get() {
            val wins = closed.filter { it.profit > 0 }; val losses = closed.filter { it.profit < 0 }
            if (wins.isEmpty() || losses.isEmpty()) return 0.0
            return round2(wins.sumOf { it.profit } / wins.size / abs(losses.sumOf { it.profit } / losses.size))
        }
        val holdingHours get() = closed.let { if (it.isEmpty()) 0.0 else round2(it.sumOf { o -> o.closeTime!! - o.openTime } / it.size / 3_600_000.0) }
    }

    class Settings(var follow: Int = 1, var reverse: Int = 0, var mode: Int = 1, var size: Double = 1.0, var risk: Int = 0,
                   var riskSize: String = "", var autoStop: Int = 0, var autoStopType: Int = 0, var autoStopSize: Double = 0.0,
                   var maxPosition: Int = 1001)

    class Follow(val account: String, val nickName: String, val trader: Trader, val start: Long, val real: Boolean,
                 var paid: Long, val settings: Settings = Settings(), var stoppedAt: Long? = null) {
        /** The trader's orders opened while following, as copied by the settings. */
        val copies: List<Order> get() = trader.orders.filter { it.openTime >= start && (stoppedAt == null || it.openTime < stoppedAt!!) }
            .map { it.copy(round2(if (settings.mode == 0) settings.size else it.volume * settings.size), settings.reverse == 1) }
        val profit get() = round2(copies.sumOf { it.profit })
    }

    class Subscription(val orderId: String, val account: String, val trader: Trader, val months: Int, val points: Long,
                       val start: Long, val end: Long, var autoFollow: Int = 0)

    val traders = CopyOnWriteArrayList<Trader>()
    val follows = CopyOnWriteArrayList<Follow>()
    val subscriptions = CopyOnWriteArrayList<Subscription>()
    /** Applications to become a trader by account: 0 pending, 1 accepted, 2 refused. */
    val applications = java.util.concurrent.ConcurrentHashMap<String, Int>()
    /** The discount on a longer subscription: months to the part of the price paid. */
    val discounts = linkedMapOf("1" to "1", "3" to "0.9", "12" to "0.8")

    private fun now() = System.currentTimeMillis()
    private fun round2(v: Double) = Math.round(v * 100) / 100.0

    fun trader(id: String?): Trader? = traders.firstOrNull { it.id == id }

    /** The listed trader a trade account is, if any. */
    fun traderOf(account: String?): Trader? = traders.firstOrNull { it.account == account }

    fun cost(trader: Trader, months: Int): Long =
        (months * trader.price * (discounts[months.toString()]?.toDouble() ?: return -1)).roundToLong()

    init {
        val names = listOf("Aurora Fund", "Blue Ridge", "Cobalt Trend", "Delta Swing", "Ember Scalp", "Fjord Macro")
        names.forEachIndexed { i, name ->
            val t = Trader("T${1001 + i}", "${880001 + i}", name, "$name Capital", if (i % 2 == 0) "Trend following on majors" else "",
                listOf(0, 0, 100, 200, 0, 300)[i], 10_000.0 * (i + 1))
            val r = Random(31L + i)
            val skill = 0.45 + i % 3 * 0.06
            var time = now() - (100 + 20 * i) * DAY
            for (n in 0 until 30 + 5 * i) {
                val ins = Market.instruments[r.nextInt(Market.instruments.size)]
                val open = ins.round(ins.bid * (1 + (r.nextDouble() - 0.5) * 0.02))
                val win = r.nextDouble() < skill
                val move = open * (0.001 + r.nextDouble() * 0.004) * (if (win) 1 else -1)
                val action = r.nextInt(2)
                val close = ins.round(open + if (action == 0) move else -move)
                val held = (1 + r.nextInt(40)) * 3_600_000L
                t.orders += Order(t.id.hashCode() * 1000L + n, ins.code, action, (1 + r.nextInt(5)) / 10.0, open, time, close, time + held)
                time += held + r.nextInt(48) * 3_600_000L
            }
            for (n in 0 until 2) {
                val ins = Market.instruments[(i + n) % Market.instruments.size]
                t.orders += Order(t.id.hashCode() * 1000L + 900 + n, ins.code, n, 0.2, ins.round(ins.bid * (1 - 0.002 * (n + 1))), now() - (n + 1) * DAY)
            }
            traders += t
            for (f in 0 until i + 1) {
                follows += Follow("77${i}00$f", "Follower ${i}-$f", t, now() - (60 - 7 * f) * DAY, f % 2 == 0, 0)
            }
        }
    }

    private fun listed(t: Trader, account: String?) = mapOf(
        "traderId" to t.id, "name" to t.name, "company" to t.company, "userImg" to "",
        "chartPoint" to t.closed.runningFold(0.0) { a, o -> a + o.profit }.takeLast(12).map { round2(it).toString() },
        "incomeRate" to round2(t.income / t.deposit * 100), "plRatio" to t.plRatio, "income" to t.income,
        "transactionPeriod" to round2(t.weeks), "averageHoldingTime" to t.holdingHours,
        "followersCount" to active(t).size, "followFlag" to if (following(account, t) != null) 1 else 0, "price" to t.price,
    )

    private fun active(t: Trader) = follows.filter { it.trader == t && it.stoppedAt == null }
    private fun following(account: String?, t: Trader) = follows.firstOrNull { it.account == account && it.trader == t && it.stoppedAt == null }

    private fun <T> page(req: Request, rows: List<T>, item: (T) -> Any?, extra: Map<String, Any?> = emptyMap()): Reply {
        val offset = req["offset"]?.toIntOrNull() ?: 0
        val limit = req["limit"]?.toIntOrNull() ?: 10
        val part = rows.drop(offset).take(limit)
        return RestServer.ok(mapOf("list" to part.map(item), "size" to part.size, "offset" to offset + part.size) + extra)
    }

    private fun listedTraders(req: Request): Reply {
        fun num(name: String) = req[name]?.takeIf { it.isNotEmpty() }?.toDoubleOrNull()
        val rows = traders.filter { t ->
            (num("balance")?.let { t.balance >= it } ?: true) && (num("huiChe")?.let { t.drawdown <= it } ?: true) &&
                (num("weeks")?.let { t.weeks >= it } ?: true) && (num("winRate")?.let { t.winRate * 100 >= it } ?: true) &&
                (req["name"].isNullOrEmpty() || t.name.contains(req["name"]!!, true) || t.id.equals(req["name"], true))
        }.sortedByDescending { it.income / it.deposit }
        return page(req, rows, { listed(it, Sessions.accountOf(req.header("token"))) })
    }

    private fun detail(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        t.views++
        return RestServer.ok(mapOf(
            "name" to t.name, "userImg" to "", "summary" to t.summary, "price" to t.price,
            "followFlag" to if (following(Sessions.accountOf(req.header("token")), t) != null) 1 else 0,
            "followersCount" to active(t).size, "hotTimes" to t.views, "followIncome" to round2(follows.filter { it.trader == t }.sumOf { it.profit }),
            "incomeRate" to round2(t.income / t.deposit * 100), "balanceNetRate" to t.plRatio, "totalIncome" to t.income,
            "winRate" to t.winRate, "huiche" to t.drawdown, "transactionPeriod" to round2(t.weeks).toString(),
            "discountInfo" to mapOf("mapList" to discounts.map { mapOf("key" to it.key, "value" to it.value) }),
        ))
    }

    /** The account of a logged-in request, or null. */
    private fun account(req: Request) = Sessions.accountOf(req.header("token"))

    private fun settingsFrom(req: Request, s: Settings) {
        s.follow = req["follow"]?.toIntOrNull() ?: s.follow
        s.reverse = req["reFollow"]?.toIntOrNull() ?: s.reverse
        s.mode = req["followMode"]?.toIntOrNull() ?: s.mode
        s.size = req["followSize"]?.toDoubleOrNull() ?: s.size
        s.risk = req["risk"]?.toIntOrNull() ?: s.risk
        s.riskSize = req["riskSize"] ?: s.riskSize
        s.autoStop = req["autoStop"]?.toIntOrNull() ?: s.autoStop
        s.autoStopType = req["autoStopType"]?.toIntOrNull() ?: s.autoStopType
        s.autoStopSize = req["autoStopSize"]?.toDoubleOrNull() ?: s.autoStopSize
        s.maxPosition = req["maxPosition"]?.toIntOrNull() ?: 1001
    }

    private fun follow(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        if (t.account == account) return RestServer.fail("1", "a trader cannot follow himself")
        if (following(account, t) != null) return RestServer.fail("1", "already following")
        val months = req["month"]?.toIntOrNull() ?: 0
        val points = if (t.price == 0) 0L else cost(t, months)
        if (points < 0) return RestServer.fail("1", "no such period")
        if (points > 0 && !Wallets.pay(account, points)) return RestServer.fail("2", "not enough money in the wallet")
        val f = Follow(account, account, t, now(), true, points)
        settingsFrom(req, f.settings)
        follows += f
        if (points > 0) subscriptions += Subscription("S${subscriptions.size + 1}", account, t, months, points, now(),
            LocalDate.now().plusMonths(months.toLong()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
        return RestServer.ok("")
    }

    private fun daysOf(type: String?): Int = when (type) { "5" -> 5; "30" -> 30; "365" -> 365; else -> -1 }

    /** The days of a period (days, or -1 since the first order) as dates. */
    private fun days(t: Trader, n: Int): List<LocalDate> {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        val first = if (n < 0) t.orders.minOf { Instant.ofEpochMilli(it.openTime).atZone(zone).toLocalDate() } else today.minusDays(n - 1L)
        return generateSequence(first) { it.plusDays(1) }.takeWhile { !it.isAfter(today) }.toList()
    }

    private fun dayOf(ms: Long) = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun income(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        val days = days(t, daysOf(req["type"]))
        val before = t.closed.filter { dayOf(it.closeTime!!) < days.first() }.sumOf { it.profit }
        val y = days.runningFold(before) { a, d -> a + t.closed.filter { dayOf(it.closeTime!!) == d }.sumOf { it.profit } }.drop(1)
        return RestServer.ok(mapOf("x" to days.map { it.toString() }, "y" to y.map { round2(it) }))
    }

    private fun incomeRate(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        val days = days(t, daysOf(req["type"]))
        val daily = days.map { d -> t.closed.filter { dayOf(it.closeTime!!) == d }.sumOf { it.profit } / t.deposit * 100 }
        return RestServer.ok(mapOf("x" to days.map { it.toString() }, "y1" to daily.map { round2(it) },
            "y2" to daily.runningFold(0.0) { a, v -> a + v }.drop(1).map { round2(it) }))
    }

    private fun netAndBalance(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        return RestServer.ok(mapOf("x" to listOf("Net value", "Balance"), "y" to listOf(t.equity, round2(t.balance))))
    }

    private fun profitBySymbol(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        val from = now() - when (req["type"]) { "1" -> 7 * DAY; "2" -> 30 * DAY; else -> 365 * DAY }
        val bySymbol = t.closed.filter { it.closeTime!! >= from }.groupBy { it.symbol }.mapValues { e -> round2(e.value.sumOf { it.profit }) }
        return RestServer.ok(mapOf("x" to bySymbol.keys.toList(), "y" to bySymbol.values.toList()))
    }

    private fun follower(f: Follow) = mapOf("accountId" to f.account, "nickName" to f.nickName, "profit" to f.profit,
        "amount" to f.paid, "followTime" to f.start, "real" to if (f.real) 1 else 0, "following" to if (f.stoppedAt == null) 1 else 0)

    private fun followers(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        return page(req, active(t).filter { req["type"] != "1" || it.real }, ::follower)
    }

    /** An order with the lots its followers copied of it and how many copied it. */
    private fun order(o: Order): Map<String, Any?> {
        val copies = follows.mapNotNull { f -> f.copies.firstOrNull { it.ticket == o.ticket } }
        return mapOf("symbol" to o.symbol, "action" to o.action, "volume" to o.volume, "profit" to o.profit,
            "priceOpen" to o.priceOpen, "priceCurrent" to o.priceNow, "priceClose" to o.priceClose, "openTime" to o.openTime, "closeTime" to o.closeTime,
            "totalVol" to round2(copies.sumOf { it.volume }), "totalPep" to copies.size)
    }

    private fun ofType(orders: List<Order>, type: String?) =
        orders.filter { if (type == "2") it.closed else !it.closed }.sortedByDescending { it.closeTime ?: it.openTime }

    private fun orders(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        return page(req, ofType(t.orders, req["type"]), ::order)
    }

    private fun followerOrders(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        return page(req, ofType(follows.filter { it.trader == t }.flatMap { it.copies }, req["type"]), ::order)
    }

    private fun mine(req: Request): Pair<String, Follow>? {
        val account = account(req) ?: return null
        return follows.lastOrNull { it.account == account && it.trader.id == req.segment(2) }?.let { account to it }
    }

    private fun getSettings(req: Request): Reply {
        val (_, f) = mine(req) ?: return RestServer.fail("1", "not following this trader")
        val s = f.settings
        return RestServer.ok(mapOf("traderId" to f.trader.id, "followType" to s.mode, "followVolumes" to s.size, "maxVolumes" to s.maxPosition,
            "isFollowerOrder" to if (f.stoppedAt == null) 1 else 0, "isStopCopy" to s.risk, "lessCopyStop" to s.riskSize,
            "isAutoClose" to s.autoStop, "closeType" to s.autoStopType, "closeVolumes" to s.autoStopSize, "isReverse" to s.reverse))
    }

    private fun updateSettings(req: Request): Reply {
        val (account, f) = mine(req) ?: return RestServer.fail("1", "not following this trader")
        settingsFrom(req, f.settings)
        if (f.settings.follow == 0 && f.stoppedAt == null) f.stoppedAt = now()
        if (f.settings.follow == 1 && f.stoppedAt != null) {
            if (following(account, f.trader) == null) follows += Follow(account, f.nickName, f.trader, now(), f.real, 0, f.settings)
        }
        return RestServer.ok("")
    }

    private fun followTotal(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        val copies = follows.filter { it.account == account }.flatMap { it.copies }
        val today = LocalDate.now()
        return RestServer.ok(mapOf("profit" to round2(copies.sumOf { it.profit }), "lots" to round2(copies.sumOf { it.volume }),
            "todayProfit" to round2(copies.filter { it.closed && dayOf(it.closeTime!!) == today }.sumOf { it.profit })))
    }

    private fun myFollows(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        val rows = follows.filter { it.account == account && (it.stoppedAt == null) == (req["type"] != "2") }
            .distinctBy { it.trader }
        return page(req, rows, { mapOf("aid" to it.trader.id, "nickName" to it.trader.name, "profit" to it.profit) })
    }

    private fun myFollowers(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        val t = traderOf(account) ?: return RestServer.fail("1", "not a trader")
        val rows = follows.filter { it.trader == t && (req["idType"] != "0" || it.real) &&
            (if (req["orderType"] == "1") it.stoppedAt != null else it.stoppedAt == null) &&
            (req["type"].isNullOrEmpty() || it.settings.mode.toString() == req["type"]) }
        return page(req, rows, ::follower, mapOf("totalIncome" to round2(rows.sumOf { it.profit }), "totalAmount" to rows.sumOf { it.paid }))
    }

    private fun summary(req: Request): Reply {
        val t = traderOf(account(req)) ?: return RestServer.fail("1", "not a trader")
        val text = req["summary"].orEmpty()
        if (text.isEmpty() || text.length > 300) return RestServer.fail("1", "the strategy takes 1 to 300 characters")
        t.summary = text
        return RestServer.ok("")
    }

    private fun price(req: Request): Reply {
        val t = traderOf(account(req)) ?: return RestServer.fail("1", "not a trader")
        t.price = req["price"]?.toIntOrNull()?.takeIf { it >= 0 } ?: return RestServer.fail("1", "bad price")
        return RestServer.ok("")
    }

    private fun mySubscriptions(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        val running = req["type"] != "1"
        val rows = subscriptions.filter { it.account == account && (it.end > now()) == running }.sortedByDescending { it.start }
        return page(req, rows, { mapOf("orderId" to it.orderId, "traderId" to it.trader.id, "name" to it.trader.name,
            "months" to it.months, "points" to it.points, "endTime" to it.end, "autoFollow" to it.autoFollow) })
    }

    private fun updateSubscription(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        val s = subscriptions.firstOrNull { it.orderId == req.segment(2) && it.account == account } ?: return RestServer.fail("1", "no such subscription")
        s.autoFollow = if (req["autoFollow"] == "1") 1 else 0
        return RestServer.ok("")
    }

    private fun applyStatus(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        return RestServer.ok(if (traderOf(account) != null) 1 else applications[account] ?: -1)
    }

    private fun apply(req: Request): Reply {
        val account = account(req) ?: return RestServer.fail("1", "not logged in")
        if (traderOf(account) != null || applications[account] == 0) return RestServer.fail("1", "already applied")
        applications[account] = 0
        return RestServer.ok("")
    }

    private fun fullInfo(req: Request): Reply {
        val t = trader(req.segment(2)) ?: return RestServer.fail("1", "no such trader")
        val c = t.closed
        val wins = c.filter { it.profit > 0 }; val losses = c.filter { it.profit < 0 }
        val hours = c.map { (it.closeTime!! - it.openTime) / 3_600_000.0 }
        val days = c.groupBy { dayOf(it.closeTime!!) }.size.coerceAtLeast(1)
        fun streak(win: Boolean): Int { var best = 0; var n = 0; c.forEach { if ((it.profit > 0) == win) { n++; best = maxOf(best, n) } else n = 0 }; return best }
        return RestServer.ok(mapOf(
            "equity" to t.equity, "balance" to round2(t.balance), "outcomeProfit" to round2(losses.sumOf { it.profit }),
            "incomeProfit" to round2(wins.sumOf { it.profit }), "ganggan" to 100, "commission" to 0.0, "storage" to 0.0,
            "profitRate" to round2(t.income / t.deposit * 100), "totalProfit" to t.income, "winRate" to t.winRate,
            "equityRate" to "%.2f%%".format(t.equity / t.deposit * 100), "maxRetracement" to t.drawdown, "allLots" to round2(c.sumOf { it.volume }).toString(),
            "maxKeepLossProfit" to streak(false), "maxKeepWinProfit" to streak(true), "lossSum" to round2(losses.sumOf { it.profit }),
            "profitSum" to round2(wins.sumOf { it.profit }), "avgProfit" to round2(wins.sumOf { it.profit } / wins.size.coerceAtLeast(1)),
            "avgLoss" to round2(losses.sumOf { it.profit } / losses.size.coerceAtLeast(1)), "maxProfit" to (wins.maxOfOrNull { it.profit } ?: 0.0),
            "maxLossProfit" to (losses.minOfOrNull { it.profit } ?: 0.0), "avgDayVolums" to round2(c.sumOf { it.volume } / days),
            "maxLots" to (c.maxOfOrNull { it.volume } ?: 0.0), "weeks" to t.weeks, "avgTime" to t.holdingHours,
            "maxKeepTime" to round2(hours.maxOrNull() ?: 0.0).toString(), "minKeepTime" to round2(hours.minOrNull() ?: 0.0).toString(),
            "mostSymbol" to c.groupBy { it.symbol }.maxByOrNull { it.value.size }?.key, "avgWinAndLoss" to t.plRatio,
            "lossTimes" to losses.size.toString(), "winTimes" to wins.size.toString(),
            "winTimesLong" to c.filter { it.action == 0 && it.profit > 0 }.size.toString(), "lossTimesLong" to c.filter { it.action == 0 && it.profit < 0 }.size.toString(),
        ))
    }

    private fun nickNames(req: Request): Reply = RestServer.json(mapOf("code" to "0", "message" to "",
        "data" to req["traderId"].orEmpty().split(',').mapNotNull { trader(it) }.map { mapOf("traderId" to it.id, "nickName" to it.name, "name" to it.name) }))

    fun install() {
        RestServer.route("GET", "trader/listed", ::listedTraders)
        RestServer.route("GET", "trader/detail/{id}", ::detail)
        RestServer.route("POST", "trader/follow/{id}", ::follow)
        RestServer.route("GET", "trader/income/{id}", ::income)
        RestServer.route("GET", "trader/incomeRate/{id}", ::incomeRate)
        RestServer.route("GET", "trader/netAndBalance/{id}", ::netAndBalance)
        RestServer.route("GET", "trader/profitBySymbol/{id}", ::profitBySymbol)
        RestServer.route("GET", "trader/followers/{id}", ::followers)
        RestServer.route("GET", "trader/orders/{id}", ::orders)
        RestServer.route("GET", "trader/followerOrders/{id}", ::followerOrders)
        RestServer.route("GET", "trader/followSettings/{id}", ::getSettings)
        RestServer.route("POST", "trader/followSettings/{id}", ::updateSettings)
        RestServer.route("GET", "trader/followTotal/{account}", ::followTotal)
        RestServer.route("GET", "trader/follows/{account}", ::myFollows)
        RestServer.route("GET", "trader/myFollowers/{account}", ::myFollowers)
        RestServer.route("POST", "trader/summary/{account}", ::summary)
        RestServer.route("POST", "trader/price/{account}", ::price)
        RestServer.route("GET", "trader/discounts") { RestServer.ok(discounts.map { mapOf("key" to it.key, "value" to it.value) }) }
        RestServer.route("GET", "trader/subscriptions/{account}", ::mySubscriptions)
        RestServer.route("POST", "trader/subscription/{orderId}", ::updateSubscription)
        RestServer.route("GET", "trader/getApplyStatus/{account}", ::applyStatus)
        RestServer.route("POST", "trader/apply/{account}", ::apply)
        RestServer.route("GET", "trader/getFullInfo/{id}", ::fullInfo)
        RestServer.route("GET", "trader/getTraderNickNames", ::nickNames)
    }
}
