// Stand-in REST server: the wallet (api.WalletApi: points, top-ups with a proof of payment,
// withdrawals, records), the trade account's money (api.BankService: pay-in ways, deposits with a
// transfer proof, withdrawals, bank info, countries; its cms/ part answers the account's capital
// from the book stand-in) and the account data of api.CmsService (uploads, identity, bank card).
// In-memory state by trade account (the wallet's points are Wallets'). Money is billing: top-ups and
// deposits are recorded as pending and never credited by themselves (credit() credits one);
// withdrawals check the balance.
package standin.rest

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.ceil
import standin.StandIns
import standin.book.Book

object WalletRoutes {

    /** Wallet points per US dollar. */
    const val RATIO = 100

    private class Bad(message: String) : Exception(message)

    /** A wallet record; [type] the app's WalletPayType ordinal (2 withdrawal, 3 top-up); [status] 0 pending, 1 done. */
    class Record(
        val aid: String, val type: Int, val dx: Long, val amount: Double, var balance: Long,
        var status: Int, val regTime: Long, val payWay: String, val remark: String?,
    )

    /** A deposit or withdrawal of the trade account's money; [status] 0 pending, 1 done. */
    class Money(val no: String, val deposit: Boolean, val amount: Double, val currency: String, val time: Long, val remark: String, var status: Int)

    private class Wallet {
        val records = CopyOnWriteArrayList<Record>()
        val money = CopyOnWriteArrayList<Money>()
        @Volatile var bank: Map<String, String>? = null
        @Volatile var identity: Map<String, String>? = null
        @Volatile var bankCard: Map<String, String>? = null
    }

    private val wallets = ConcurrentHashMap<String, Wallet>()
    private val ids = AtomicLong(1000)

    private fun of(account: String) = wallets.getOrPut(account) { Wallet() }

    /** The account's wallet points (the login answers them as the account's wallet). */
    fun points(account: String): Long = Wallets.balance(account)

    fun records(account: String): List<Record> = of(account).records.sortedByDescending { it.regTime }

    fun money(account: String): List<Money> = of(account).money.sortedByDescending { it.time }

    fun identity(account: String): Map<String, String>? = of(account).identity
    fun bankCard(account: String): Map<String, String>? = of(account).bankCard
    fun bank(account: String): Map<String, String>? = of(account).bank

    /** Credits a pending top-up (the payment arrived): its points join the wallet. */
    @Synchronized
    fun credit(account: String, aid: String) {
        val w = of(account)
        val r = w.records.first { it.aid == aid && it.type == 3 && it.status == 0 }
        Wallets.credit(account, r.dx)
        r.balance = Wallets.balance(account)
        r.status = 1
    }

    fun clear() {
        wallets.clear()
        Wallets.clear()
    }

    private fun nextId() = ids.incrementAndGet().toString()

    // ---- pay-in ways: of the wallet (a type 4 way pays from the trade account) and of deposits
    private val payWays = listOf(
        mapOf("aid" to "1", "name" to "USDT (TRC20)", "type" to 0, "unit" to "USDT", "address" to "TQ7nP1wallet0standin0address0001", "bankInfo" to ""),
        mapOf("aid" to "2", "name" to "Bank transfer", "type" to 1, "unit" to "USD", "address" to "",
            "bankInfo" to "Stand-in Bank, account 0000 1111 2222, SWIFT STANDUS0"),
        mapOf("aid" to "3", "name" to "Trade account", "type" to 4, "unit" to "USD", "address" to "", "bankInfo" to ""),
    )
    private val depositWays = payWays.filter { it["type"] != 4 }

    private val countries = listOf("China(中国)" to "cn", "Hong Kong(香港)" to "hk", "United Kingdom" to "gb", "United States" to "us", "Singapore" to "sg")
    private val banks = listOf("Bank of China", "HSBC", "Standard Chartered", "Citibank")

    private fun pager(rows: List<Any?>, offset: Int = 0) = mapOf("list" to rows, "size" to rows.size, "offset" to offset + rows.size)

    private fun int(req: Request, name: String): Int = req[name]?.toIntOrNull()?.takeIf { it >= 0 } ?: throw Bad("bad $name")

    private fun amount(text: String?): Double = text?.trim()?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw Bad("wrong amount")

    private fun required(req: Request, vararg names: String) = names.forEach { if (req[it].isNullOrBlank()) throw Bad("$it is empty") }

    /** The wallet and bank routes: the "token" header's session must be the path's account. */
    private fun byToken(handler: (Request, String) -> Reply): (Request) -> Reply = { req ->
        val account = Sessions.accountOf(req.header("token"))
        if (account == null || account != req.segment(2)) RestServer.fail("2", "not logged in")
        else try { handler(req, account) } catch (e: Bad) { RestServer.fail("1", e.message ?: "bad request") }
    }

    /** The cms routes: the "at" header's session, and (when sent) a = its account, b = its password. */
    private fun byAt(handler: (Request, String) -> Reply): (Request) -> Reply = { req ->
        val account = Sessions.accountOf(req.header("at"))
        val uid = req["a"]
        val pwd = Sessions.passwordOf(account ?: "")
        if (account == null) RestServer.fail("2", "not logged in")
        else if (uid != null && (uid != account || (pwd != null && req["b"] != pwd))) RestServer.fail("3", "wrong account or password")
        else try { handler(req, account) } catch (e: Bad) { RestServer.fail("1", e.message ?: "bad request") }
    }

    // ---- wallet
    private fun record(r: Record) = mapOf(
        "aid" to r.aid, "type" to r.type, "dx" to r.dx, "amount" to r.amount, "balance" to r.balance,
        "status" to r.status, "regTime" to r.regTime, "payUserAccount" to "",
    )

    private fun topUp(req: Request, account: String, proof: Boolean): Reply {
        val points = req["a"]?.toLongOrNull()?.takeIf { it > 0 } ?: throw Bad("wrong amount")
        val way = payWays.firstOrNull { it["aid"] == req["b"] } ?: throw Bad("unknown way to pay")
        if (proof && (req["file.size"]?.toIntOrNull() ?: 0) == 0) throw Bad("no proof of payment")
        if (!proof && way["type"] != 4) throw Bad("this way needs a proof of payment")
        val w = of(account)
        w.records += Record(nextId(), 3, points, points.toDouble() / RATIO, Wallets.balance(account), 0, System.currentTimeMillis(), way["name"] as String, null)
        return RestServer.ok("pending")
    }

    @Synchronized
    private fun withdraw(req: Request, account: String): Reply {
        val amount = amount(req["d"])
        val points = ceil(amount * RATIO - 1e-9).toLong()
        if (!Wallets.pay(account, points)) throw Bad("not enough points")
        of(account).records += Record(nextId(), 2, points, amount, Wallets.balance(account), 0, System.currentTimeMillis(), "Bank card", null)
        return RestServer.ok("pending")
    }

    private fun list(req: Request, account: String): Reply {
        val type = req.segment(3)
        val rows = records(account).filter { type != "1" || it.type == 2 || it.type == 3 }
        val offset = int(req, "offset")
        return RestServer.ok(pager(rows.drop(offset).take(int(req, "limit")).map(::record), offset))
    }

    private fun detail(req: Request, account: String): Reply {
        val r = of(account).records.firstOrNull { it.aid == req.segment(3) } ?: throw Bad("no such record")
        return RestServer.ok(mapOf("aid" to r.aid, "orderId" to "W${r.aid}", "trader" to null, "follower" to "", "longTime" to 0,
            "payTypeName" to r.payWay, "status" to r.status, "remark" to r.remark, "regTime" to r.regTime))
    }

    private fun issues(req: Request) = RestServer.ok(pager(listOf(
        mapOf("title" to "How many points does a dollar buy?", "content" to "$RATIO points for each US dollar."),
        mapOf("title" to "When do my points arrive?", "content" to "A top-up is credited once its payment has been checked."),
        mapOf("title" to "How do I withdraw?", "content" to "Withdraw points to your bank card; they leave the wallet at once and are paid after review."),
    )))

    // ---- the trade account's money
    private fun moneyItem(m: Money) = mapOf("type" to if (m.deposit) "Deposit" else "Withdrawal", "amount" to m.amount,
        "currency" to m.currency, "time" to java.time.Instant.ofEpochMilli(m.time).toString(), "status" to if (m.status == 0) "Pending" else "Done")

    private fun blotter(m: Money) = mapOf("fromSystemTxt" to if (m.deposit) "Deposit" else "Withdrawal", "merTxNo" to m.no,
        "subtime" to m.time.toString(), "money" to m.amount, "exchangeRate" to "1", "fee" to 0.0, "usd" to m.amount,
        "comment" to m.remark, "stateTxt" to if (m.status == 0) "Pending" else "Done")

    private fun deposit(req: Request, account: String): Reply {
        val amount = amount(req["a"])
        val way = depositWays.firstOrNull { req["b"] in listOf(it["aid"], it["name"], it["unit"]) } ?: throw Bad("unknown way to pay")
        if ((req["file.size"]?.toIntOrNull() ?: 0) == 0) throw Bad("no transfer proof")
        of(account).money += Money("D" + nextId(), true, amount, way["unit"] as String, System.currentTimeMillis(), req["c"].orEmpty(), 0)
        return RestServer.ok("pending")
    }

    private fun createBank(req: Request, account: String): Reply {
        required(req, "a", "b", "h")
        if (countries.none { it.second == req["f"] }) throw Bad("unknown country")
        of(account).bank = mapOf("bankName" to req["a"]!!, "bankNo" to req["b"]!!, "swiftCode" to req["c"].orEmpty(),
            "address" to req["d"].orEmpty(), "currency" to req["e"].orEmpty(), "country" to req["f"]!!, "iban" to req["g"].orEmpty(), "name" to req["h"]!!)
        return RestServer.ok("")
    }

    private fun capital(account: String): Map<String, Any> {
        val s = Book.summary(Book.account(account))
        return mapOf("balance" to s.balance, "equity" to s.equity, "margin_free" to s.marginFree)
    }

    private fun history(deposit: Boolean): (Request, String) -> Reply = { req, account ->
        val rows = money(account).filter { it.deposit == deposit }
        val offset = req["c"]?.toIntOrNull()?.takeIf { it >= 0 } ?: throw Bad("bad offset")
        val page = rows.drop(offset).take(10)
        RestServer.ok(mapOf("list" to page.map(::blotter), "total" to rows.size, "offset" to offset + page.size))
    }

    @Synchronized
    private fun cmsWithdraw(req: Request, account: String): Reply {
        val amount = amount(req["c"])
        val pending = money(account).filter { !it.deposit && it.status == 0 }.sumOf { it.amount }
        if (amount + pending > Book.summary(Book.account(account)).marginFree) throw Bad("not enough free margin")
        of(account).money += Money("W" + nextId(), false, amount, "USD", System.currentTimeMillis(), req["d"].orEmpty(), 0)
        return RestServer.ok("pending")
    }

    // ---- the web pages of the Me tab's deposit and withdrawal entries (App.cacheMap, App.requestMap)
    private fun page(title: String, body: String) = RestServer.html(
        """<html><head><meta name="viewport" content="width=device-width"></head><body><h3>$title</h3>$body</body></html>""")

    private fun depositPage() = page("Deposit", "<p>Pay to one of these and send the transfer proof with your deposit in the app.</p>" +
        depositWays.joinToString("") { "<p><b>${it["name"]}</b> (${it["unit"]})<br>${it["address"]}${it["bankInfo"]}</p>" })

    private fun withdrawPage() = page("Withdrawal",
        "<p>Withdrawals are paid to the bank account on file after review, up to the account's free margin.</p>")

    // ---- account data
    private fun upload(req: Request): Reply {
        val name = req["file.file"] ?: throw Bad("no file")
        if ((req["file.size"]?.toIntOrNull() ?: 0) == 0) throw Bad("empty file")
        return RestServer.ok(mapOf("picUrl" to "${StandIns.settings.getProperty("baseUrl")}files/${nextId()}/$name"))
    }

    private fun updateIdCard(req: Request, account: String): Reply {
        required(req, "c", "d", "e", "i")
        of(account).identity = listOf("c", "d", "e", "f", "g", "h", "i").associateWith { req[it].orEmpty() }
        return RestServer.ok("")
    }

    private fun updateBankCard(req: Request, account: String): Reply {
        required(req, "c", "d", "e", "f", "h")
        if (req["h"] !in banks) throw Bad("unknown bank")
        of(account).bankCard = listOf("c", "d", "e", "f", "h", "j", "k", "l").associateWith { req[it].orEmpty() }
        return RestServer.ok("")
    }

    fun install() {
        RestServer.route("GET", "wallet/getWalletRatio") { RestServer.ok(mapOf("walletRatio" to RATIO)) }
        RestServer.route("GET", "wallet/getPayWay/{tradeAccount}", byToken { _, _ -> RestServer.ok(pager(payWays)) })
        RestServer.route("POST", "wallet/income/{tradeAccount}", byToken { req, a -> topUp(req, a, true) })
        RestServer.route("POST", "wallet/incomeMT4/{tradeAccount}", byToken { req, a -> topUp(req, a, false) })
        RestServer.route("POST", "wallet/out/{tradeAccount}", byToken(::withdraw))
        RestServer.route("GET", "wallet/list/{tradeAccount}/{type}", byToken(::list))
        RestServer.route("GET", "wallet/detail/{tradeAccount}/{aid}", byToken(::detail))
        RestServer.route("GET", "wallet/show", ::issues)
        RestServer.route("GET", "bank/user/{tradeAccount}", byToken { _, a -> RestServer.ok(of(a).bank) })
        RestServer.route("GET", "bank/getPayInfo/{tradeAccount}", byToken { _, _ -> RestServer.ok(pager(depositWays)) })
        RestServer.route("POST", "bank/income/{tradeAccount}", byToken(::deposit))
        RestServer.route("GET", "bank/getMoneyList/{tradeAccount}", byToken { req, a ->
            val offset = int(req, "offset")
            RestServer.ok(pager(money(a).drop(offset).take(int(req, "limit")).map(::moneyItem), offset))
        })
        RestServer.route("GET", "bank/countries/{tradeAccount}", byToken { _, _ ->
            RestServer.ok(pager(countries.map { mapOf("country" to it.first, "code" to it.second) }))
        })
        RestServer.route("POST", "bank/bankCreate/{tradeAccount}", byToken(::createBank))
        RestServer.route("GET", "pages/deposit") { depositPage() }
        RestServer.route("GET", "pages/withdraw") { withdrawPage() }
        RestServer.route("POST", "cms/getUserData", byAt { _, a -> RestServer.ok(capital(a)) })
        RestServer.route("POST", "cms/depositHistory", byAt(history(true)))
        RestServer.route("POST", "cms/withdrawHistory", byAt(history(false)))
        RestServer.route("POST", "cms/withdraw", byAt(::cmsWithdraw))
        RestServer.route("POST", "cms/uploadFile", byAt { req, _ -> upload(req) })
        RestServer.route("POST", "cms/updateIDCard", byAt(::updateIdCard))
        RestServer.route("POST", "cms/updateBankCard", byAt(::updateBankCard))
        RestServer.route("GET", "cms/getBanks") { RestServer.ok(banks) }
        RestServer.route("GET", "cms/getCountryCode") {
            RestServer.ok(mapOf("countries" to countries.map { mapOf("country" to it.first, "code" to it.second) }))
        }
    }
}
