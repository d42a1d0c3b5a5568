/*
 * Shared setup for the wallet tests. login prepares a session and a stored login the way the app
 * keeps them. pickPicture answers a picker tap with a picture file, as the photo album would.
 * login has to come first in a test, because it starts StandIns and clears the wallet records of
 * earlier tests.
 */
package net.lannevio.copymaster.activity.wallet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import java.io.File
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.LoginParam
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.rest.Sessions
import standin.rest.WalletRoutes

/** What the wallet, capital and account data tests share: a logged-in account, and a picture picked for a screen. */
object WalletKit {
    /** The login as the app keeps it: the session, and the stored login (account and password) the CMS calls send. */
    fun login(account: String, wallet: Int = 0): String {
        StandIns.start()
        // the trade service counts as bound already (its binding belongs to the start)
        BaseActivity.mBound = true
        // Records from earlier tests are cleared, so record counts start at zero.
        WalletRoutes.clear()
        val token = Sessions.open(account)
        // The same password goes to Sessions and to the stored login, so the two agree. Tests that
        // log in again type "pw-" plus the account.
        Sessions.setPassword(account, "pw-$account")
        ProductRepository.ProductDao.saveLogin(1, account, "pw-$account", true)
        // wallet is the point balance loginParam carries until a new login replaces it. WalletTest
        // passes 25000.
        App.getInstance().loginParam = LoginParam(accountId = account, accessToken = token, name = "Ann Lee", type = "1", wallet = wallet)
        return token
    }

    /** Taps [picker] (which opens the album) and answers with a picture file, as the album does. */
    fun pickPicture(screen: Activity, picker: View) {
        // The permission is granted before the click, so the picker can go on to start the album
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        picker.performClick()
        // This is the album request started for a result. Its intent is handed back to
        // receiveResult, so the result matches the request code the screen used.
        val pick = shadowOf(screen).nextStartedActivityForResult
        val file = File.createTempFile("picture", ".png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
}
