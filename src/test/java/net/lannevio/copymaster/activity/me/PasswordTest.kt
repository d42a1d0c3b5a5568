/*
 * Drives ModifyPasswordActivity for an account that QuotesKit has logged in and connected for
 * trading, with abc123 stored in Sessions as its password. One test changes the password and
 * checks that the screen finishes with the success toast and that Sessions holds the new one. The
 * other feeds new passwords the screen refuses, each with its own toast, then a wrong old password
 * that only the server refuses.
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

/** Changing the password over the SignalR hub (ProductService, CHANGE_PASSWORD, answered as event 17). */
@RunWith(RobolectricTestRunner::class)
class PasswordTest {
    private val app = RuntimeEnvironment.getApplication()
    private val account = "81000031"

    @Before
    fun setUp() {
        QuotesKit.start()
        QuotesKit.login(account)
        // Setting the password in setUp makes every test start from abc123, the old value the
        // submit calls use.
        Sessions.setPassword(account, "abc123")
        assertTrue(QuotesKit.trade())
    }

    /**
     * Fills the old, new and repeat fields, then presses confirm last, so the click sees all three
     * texts.
     */
    private fun Activity.submit(old: String, new: String, again: String) {
        findViewById<EditText>(R.id.modify_pwd_old).setText(old)
        findViewById<EditText>(R.id.modify_pwd_new).setText(new)
        findViewById<EditText>(R.id.modify_pwd_new_re).setText(again)
        findViewById<View>(R.id.modify_pwd_sure).performClick()
    }

    @Test
    fun aNewPasswordReplacesTheOldOne() {
        val screen = AppDriver.open(Intent(app, ModifyPasswordActivity::class.java))
        screen.submit("abc123", "xyz789", "xyz789")
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertEquals(app.getString(R.string.modify_pwd_success), ShadowToast.getTextOfLatestToast())
        assertEquals("xyz789", Sessions.passwordOf(account))
    }

    @Test
    fun aBadNewPasswordIsRefusedOnTheScreenAndAWrongOldOneByTheServer() {
        val screen = AppDriver.open(Intent(app, ModifyPasswordActivity::class.java))
        // In turn the rows cover: too short, same as the old one, repeat differs, and no digit.
        // Each toast is checked at once without idling, so these refusals happen on the screen
        // itself.
        for ((new, again, tip) in listOf(
            Triple("ab1", "ab1", R.string.tips_pwd_5),          // 6 to 12 characters
            Triple("abc123", "abc123", R.string.tips_pwd_6),    // the old one
            Triple("xyz789", "xyz788", R.string.tips_pwd_7),    // not repeated
            Triple("abcdefg", "abcdefg", R.string.tips_pwd_8),  // letters and digits both
        )) {
            screen.submit("abc123", new, again)
            assertEquals(app.getString(tip), ShadowToast.getTextOfLatestToast())
        }
        // A well-formed change with the wrong old password passes the screen's checks, so its
        // refusal toast arrives later and must be waited for.
        screen.submit("abc124", "xyz789", "xyz789")
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.tips_old_pwd_error) })
        // The refused change leaves the stored password as it was.
        assertEquals("abc123", Sessions.passwordOf(account))
    }
}
