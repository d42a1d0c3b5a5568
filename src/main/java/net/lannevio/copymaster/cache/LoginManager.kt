/*
 * Puts a smaller interface in front of TokenManager: start, loginWith and refreshToken forward to
 * it, and its two callbacks come back as guest and account logins. A token without a type is
 * passed on as a guest token, and a token with a type as an account token.
 */
package net.lannevio.copymaster.cache

import net.lannevio.copymaster.bean.LoginParam

/**
 * Gets the token that ProductService connects the hub with: a guest token, or the logged-in
 * account's (logging in again with the stored login, or refreshing it, when the hub refuses it).
 * TokenManager does the work; this hands its tokens on as guest or account logins.
 */
class LoginManager(private val callback: LoginCallback) : TokenManager.TokenCallback {

    interface LoginCallback {
        fun onTouristLogin(accessToken: String)
        fun onAccountLogin(token: String, type: Int)
    }

    private val tokenManager = TokenManager(this)

    /** The logged-in account's token as it is, or else a guest token. */
    fun start() {
        tokenManager.startConnection()
    }

    /** Logs [account] in again with its stored login; with no account, gets a guest token. */
    fun loginWith(account: LoginParam? = null) {
        if (account == null) tokenManager.tryLoginWithToken() else tokenManager.loginAgain(account)
    }

    /** A new token for the logged-in account from its refresh token. */
    fun refreshToken() {
        tokenManager.refreshToken()
    }

    /**
     * Every untyped token reaches the callback as a guest login, whichever TokenManager call
     * produced it.
     */
    override fun onToken(token: String) {
        callback.onTouristLogin(token)
    }

    override fun onTokenWithType(token: String, type: Int) {
        callback.onAccountLogin(token, type)
    }
}
