// Stand-in REST server: the app's wallet (its billing), in points by trade account: the one the
// wallet routes show and withdraw from, the login answers and paid traders are paid from. Nothing
// pays into it here (a top-up stays pending), so a new account's wallet is empty; only credit (a
// top-up's payment arrived) adds points. Paying for a paid trader takes points out of it.
package standin.rest

import java.util.concurrent.ConcurrentHashMap

object Wallets {
    private val points = ConcurrentHashMap<String, Long>()

    fun balance(account: String): Long = points[account] ?: 0L

    fun credit(account: String, amount: Long) {
        points.merge(account, amount, Long::plus)
    }

    /** Takes [amount] points if the wallet holds them; false (and nothing taken) if not. */
    @Synchronized
    fun pay(account: String, amount: Long): Boolean {
        if (balance(account) < amount) return false
        points[account] = balance(account) - amount
        return true
    }

    fun clear() = points.clear()
}
