/*
 * Callbacks through which the Me tab learns the account's login data, trader type, anchor status
 * and account type, or that no one is logged in.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.LoginParam

/**
 * The Me tab's contract: the logged-in account, or the guest state through onNotLogin.
 */
interface MineView {
    /**
     * The trader type is nullable, so the view must handle an absent value.
     */
    fun onAccountIsTrader(tradeType: Int?)

    fun onAccountLogin(account: LoginParam)

    fun onAccountIsAnchor(isExpert: Boolean)

    fun onAccountType(type: Int)

    fun onNotLogin()
}
