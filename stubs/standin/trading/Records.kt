// Stand-in for the trading servers' records of each trade account (no such server can be had):
// the closed positions, cancelled orders and balance changes (deposits, withdrawals, credits) that
// the stand-ins made, kept in memory by trade account. The trading stand-ins (the SignalR hub, the
// MF trading server) and the capital stand-in add to it as they close, cancel and book; the REST
// history routes read it.
package standin.trading

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Records {

    /** A closed position; [type] 0 buy, 1 sell; [volume] in lots; times in milliseconds. */
    class Closed(
        val ticket: Long, val symbol: String, val type: Int, val volume: Double,
        val openPrice: Double, val closePrice: Double, val openTime: Long, val closeTime: Long,
        val profit: Double, val swap: Double = 0.0, val commission: Double = 0.0, val taxes: Double = 0.0,
        val sl: Double = 0.0, val tp: Double = 0.0,
        /** The trader a copied position follows (null for one of the account's own), and how (0 own, 1 copied). */
        val trader: String? = null, val isFollow: Int = 0,
    )

    /** A cancelled pending order; [buy] and [limit] give its type; times in milliseconds. */
    class Cancelled(
        val ticket: Long, val symbol: String, val volume: Double, val price: Double,
        val buy: Boolean, val limit: Boolean, val createTime: Long, val cancelTime: Long,
        val sl: Double = 0.0, val tp: Double = 0.0, val goodTill: Int = 0,
    )

    /** A balance change: [amount] signed; [action] 0 deposit, 1 withdrawal, 2 credit or debit; time in milliseconds. */
    class Capital(val amount: Double, val time: Long, val action: Int)

    private class Account {
        val closed = CopyOnWriteArrayList<Closed>()
        val cancelled = CopyOnWriteArrayList<Cancelled>()
        val capital = CopyOnWriteArrayList<Capital>()
    }

    private val accounts = ConcurrentHashMap<String, Account>()

    private fun of(account: String) = accounts.getOrPut(account) { Account() }

    @JvmStatic fun addClosed(account: String, closed: Closed) { of(account).closed += closed }
    @JvmStatic fun addCancelled(account: String, cancelled: Cancelled) { of(account).cancelled += cancelled }
    @JvmStatic fun addCapital(account: String, capital: Capital) { of(account).capital += capital }

    /** The account's closed positions, the latest closed first. */
    @JvmStatic fun closed(account: String): List<Closed> = of(account).closed.sortedByDescending { it.closeTime }

    /** The account's cancelled orders, the latest cancelled first. */
    @JvmStatic fun cancelled(account: String): List<Cancelled> = of(account).cancelled.sortedByDescending { it.cancelTime }

    /** The account's balance changes, the latest first. */
    @JvmStatic fun capital(account: String): List<Capital> = of(account).capital.sortedByDescending { it.time }

    /** Forgets every account's records. */
    @JvmStatic fun clear() = accounts.clear()
}
