// Stand-in REST server: the sessions it opened (token -> trade account, or a guest's token) and the
// trade accounts' passwords, shared by the areas' stand-ins: a route or the hub accepts a request's
// token by asking accountOf (isGuest for a guest's). (Minimal form: the login routes open the
// sessions and set the passwords.)
package standin.rest

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object Sessions {
    private val accounts = ConcurrentHashMap<String, String>()
    private val guests = ConcurrentHashMap.newKeySet<String>()
    private val passwords = ConcurrentHashMap<String, String>()

    /** Opens a session for a trade account and returns its token. */
    fun open(account: String): String = UUID.randomUUID().toString().also { accounts[it] = account }

    /** Opens a guest's session (no account) and returns its token. */
    fun openGuest(): String = UUID.randomUUID().toString().also { guests += it }

    /** The trade account of a token, or null for an unknown, a guest's or a missing token. */
    fun accountOf(token: String?): String? = token?.let { accounts[it] }

    fun isGuest(token: String?): Boolean = token != null && token in guests

    /** Ends a session: its token is refused from now on. */
    fun close(token: String) {
        accounts.remove(token)
        guests.remove(token)
    }

    fun setPassword(account: String, password: String) {
        passwords[account] = password
    }

    fun passwordOf(account: String): String? = passwords[account]

    /** Changes an account's password when [old] is its password; false (and no change) otherwise. */
    @Synchronized
    fun changePassword(account: String, old: String, new: String): Boolean {
        if (passwords[account] != old) return false
        passwords[account] = new
        return true
    }
}
