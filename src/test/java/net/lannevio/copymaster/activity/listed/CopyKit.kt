/*
 * Logs an account in for the copy-trading tests: it starts StandIns, opens a session token through
 * Sessions and stores the resulting LoginParam in App.
 */
package net.lannevio.copymaster.activity.listed

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.LoginParam
import standin.StandIns
import standin.rest.Sessions

/** A logged-in account as the login leaves it in App (type "0" a demo account); a session opened on the stand-in. */
object CopyKit {
    fun login(account: String, type: String = "1", traderId: String = "", traderType: Int = 0): LoginParam {
        StandIns.start()
        // Each call replaces App's loginParam, so a later call switches the account that screens
        // and presenters act for.
        return LoginParam(accountId = account, accessToken = Sessions.open(account), nickName = "Ann", type = type,
            traderId = traderId, traderType = traderType).also { App.getInstance().loginParam = it }
    }
}
