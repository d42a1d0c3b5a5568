/*
 * Changes the trade account's password through ModifyPasswordActivity and checks both the toasts
 * and the password that Sessions keeps. setUp logs in an account, gives it a known old password
 * and requires QuotesKit.trade() to succeed before the screen opens. The test then submits a
 * mismatched repeat, a wrong old password and a right one, in that order, on the same screen.
 */
package net.lannevio.copymaster.activity.me

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.rest.Sessions

/** Changing the trade account's password over the SignalR hub, with the messages for a mismatch and a wrong old password. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    /**
     * The nanosecond clock gives each run its own account number, with up to six digits after 84.
     */
    private val account = "84" + System.nanoTime() % 1000000

    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login(account)
        Sessions.setPassword(account, "old111")
        assertTrue(QuotesKit.trade())
    }

    private fun submit(screen: Activity, old: String, new: String, again: String = new) {
        screen.findViewById<EditText>(R.id.modify_pwd_old).setText(old)
        screen.findViewById<EditText>(R.id.modify_pwd_new).setText(new)
        screen.findViewById<EditText>(R.id.modify_pwd_new_re).setText(again)
        screen.findViewById<View>(R.id.modify_pwd_sure).performClick()
    }

    @Test
    fun theNewPasswordHoldsOnlyWhenTheOldOneIsRight() {
        val screen = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity::class.java))
        submit(screen, "old111", "new222", "new333")
        // The mismatch toast is checked without waiting, so it is shown as soon as submit is
        // pressed.
        assertEquals(screen.getString(R.string.tips_pwd_7), ShadowToast.getTextOfLatestToast())

        submit(screen, "bad111", "new222")
        // A wrong old password is answered asynchronously, and the stored password stays as it
        // was.
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.tips_old_pwd_error) })
        assertEquals("old111", Sessions.passwordOf(account))

        submit(screen, "old111", "new222")
        // Only the right old password finishes the screen and replaces the stored password.
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertEquals(screen.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast())
        assertEquals("new222", Sessions.passwordOf(account))
    }
}
