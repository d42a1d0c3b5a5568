/*
 * Gives tests a signed-in account without going through the login screen.
 */
package net.lannevio.copymaster.activity.me

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.LoginParam
import standin.StandIns
import standin.rest.Sessions

/**
 * A logged-in account as the login leaves it in App (the stand-in's login needs the native key,
 * which can't be had here, so the session is opened on the stand-in directly).
 */
object MeKit {
    /**
     * Opens a Sessions token for uid and stores the LoginParam in App. The same object is
     * returned, so tests can read fields that screens change on it. The defaults are uid 60000001
     * and type "1".
     */
    fun login(uid: String = "60000001", type: String = "1"): LoginParam {
        StandIns.start()
        return LoginParam(accountId = uid, accessToken = Sessions.open(uid), nickName = "Ann", name = "Ann Lee", type = type)
            .also { App.getInstance().loginParam = it }
    }
}
