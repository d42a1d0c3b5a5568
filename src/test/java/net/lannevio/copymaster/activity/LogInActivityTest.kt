/*
 * Exercises the login screen against the account routes. It covers field checks that fail before
 * any request, a demo account opened through the captcha form and then used to log in, and a wrong
 * captcha. Each screen is reached from a plain host activity: the test reads the intent last
 * started from the host's shadow and builds the next screen from that intent, in the order a user
 * would take.
 */
package net.lannevio.copymaster.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.hyphenate.chat.EMClient
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.activity.me.CreateExpAccountActivity
import net.lannevio.copymaster.fragment.LoginFragment
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.copymaster.widget.dialog.RegSuccessDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.rest.AccountRoutes

/** Logging in from the login screen, and opening a demo account from it. */
@RunWith(RobolectricTestRunner::class)
class LogInActivityTest {
    /**
     * A bare activity used only as the context that launches screens. Its shadow records each
     * intent it starts.
     */
    private lateinit var host: Activity
    /**
     * Set by loginPage, so the demo test can later check that this screen finishes and then drive
     * its lifecycle to destroy.
     */
    private lateinit var screen: ActivityController<LogInActivity>

    @Before
    fun start() {
        QuotesKit.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Builds and runs the activity whose intent `from` started most recently. Reading
     * nextStartedActivity takes that intent off the shadow's list, so each call gets the following
     * one.
     */
    private fun next(from: Activity) = AppDriver.open(shadowOf(from).nextStartedActivity)

    /** The login screen's tab of an account type (1 real, 0 demo), as LoginPromptDialog and the tabs open it. */
    private fun loginPage(type: Int): View {
        // The launcher's argument is the opposite of the account type: type 1 passes 0 and type 0
        // passes 1. The page is then found by its ACCOUNT_TYPE argument, not by its position.
        LogInActivity.LAUNCHER.launch(host, if (type == 1) 0 else 1)
        screen = Robolectric.buildActivity(LogInActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // first throws if no LoginFragment has the requested ACCOUNT_TYPE, so the test fails
        // rather than using another tab.
        return screen.get().supportFragmentManager.fragments.filterIsInstance<LoginFragment>()
            .first { it.requireArguments().getInt("ACCOUNT_TYPE") == type }.requireView()
    }

    /**
     * Fills both fields, clicks login and returns the latest toast. The toast record is reset
     * afterwards, so the next call reads only its own message.
     */
    private fun submit(page: View, account: String, password: String): String {
        page.findViewById<EditText>(R.id.login_account_name).setText(account)
        page.findViewById<EditText>(R.id.login_account_pwd).setText(password)
        page.findViewById<View>(R.id.login_action).apply { tag = null }.performClick()
        // The wait's result is ignored. If no toast appears, the null returned below makes the
        // caller's equality check fail.
        AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    @Test
    fun emptyOrShortFieldsAreRefusedBeforeAnyRequest() {
        val page = loginPage(1)
        // An account made only of a space counts as empty, so the account message comes back even
        // though a password is given.
        assertEquals(host.getString(R.string.please_input_account_name), submit(page, " ", "secret1"))
        assertEquals(host.getString(R.string.please_input_account_pwd), submit(page, "60000001", ""))
        // A five-character password is refused as invalid before any request is sent.
        assertEquals(host.getString(R.string.invalid_password), submit(page, "60000001", "12345"))
    }

    /**
     * A demo account from its captcha (not sent before the agreement is ticked), then its login on the demo
     * tab (the real tab doesn't know it): once the hub has the account in, the screen closes and the IM
     * client is signed in as the account.
     */
    @Test
    fun aDemoAccountOpensAndItsLoginReachesTheServer() {
        // The demo registration link sits on the real-account tab's page.
        loginPage(1).findViewById<View>(R.id.login_reg_experience).performClick()
        val form = next(host) as CreateExpAccountActivity
        val captcha = form.findViewById<ImageView>(R.id.cea_captcha)
        // The captcha loads asynchronously. Its tag is set once it is shown, and
        // AccountRoutes.captchaCode turns that tag into the expected answer.
        assertTrue(AppDriver.idleUntil { captcha.tag != null })
        mapOf(R.id.cea_name to "Ann Lee", R.id.cea_number to "5550100", R.id.cea_email to "ann@example.com",
            R.id.cea_code to AccountRoutes.captchaCode(captcha.tag.toString())!!)
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        // With every field filled, submit stays disabled until the agreement box is ticked.
        assertFalse(form.findViewById<View>(R.id.cea_submit).isEnabled)
        form.findViewById<View>(R.id.cea_remember).performClick()
        form.findViewById<View>(R.id.cea_submit).performClick()
        // A successful registration shows a RegSuccessDialog. Its OK button starts the login
        // screen, which is only peeked at here, so it stays on the list.
        assertTrue(AppDriver.idleUntil { (ShadowDialog.getLatestDialog() as? RegSuccessDialog)?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_reg_success_ok).performClick()
        assertTrue(AppDriver.idleUntil { shadowOf(form).peekNextStartedActivity()?.component?.className == LogInActivity::class.java.name })

        // The credentials come only from the mail the routes recorded for this address; last takes
        // the newest if the address got several.
        val mail = AccountRoutes.outbox.last { it.to == "ann@example.com" }.text
        // The regex fails the test through !! if the mail lacks the account-and-password sentence.
        val (account, password) = Regex("Account (\\d+), password (\\w+)").find(mail)!!.destructured
        // The same credentials on the real tab are refused with the server's message, so a demo
        // account is unknown there.
        assertEquals("wrong account or password", submit(loginPage(1), account, password))
        // The demo tab is filled by hand rather than through submit, because a successful login is
        // awaited through the app state rather than through a toast.
        val page = loginPage(0)
        page.findViewById<EditText>(R.id.login_account_name).setText(account)
        page.findViewById<EditText>(R.id.login_account_pwd).setText(password)
        page.findViewById<View>(R.id.login_action).apply { tag = null }.performClick()
        // The login is complete only when the app object reports being logged in with this exact
        // account id.
        assertTrue(AppDriver.idleUntil { App.getInstance().isLoggedIn && App.getInstance().loginParam.accountId == account })
        // the trade service that the login started, as the system runs it
        QuotesKit.service = Robolectric.buildService(ProductService::class.java, shadowOf(host).nextStartedService).create().startCommand(0, 1)
        // The IM client's user is the account number with u in front of it.
        assertTrue(AppDriver.idleUntil { screen.get().isFinishing && EMClient.getInstance().currentUser == "u$account" })
        // the hub connection and the IM sign-in end with the screen: the other tests start without them
        screen.pause().stop().destroy()
        ProductService.stopService(host)
        QuotesKit.deliver()
        i.g.a.g.a.a(host, null)
    }

    @Test
    fun aWrongCaptchaIsRefusedAndAnotherOneIsShown() {
        // This test opens the form directly through its launcher rather than through the login
        // page.
        CreateExpAccountActivity.launcher.start(host)
        val form = next(host) as CreateExpAccountActivity
        val captcha = form.findViewById<ImageView>(R.id.cea_captcha)
        assertTrue(AppDriver.idleUntil { captcha.tag != null })
        val first = captcha.tag.toString()
        // Putting x in front of the right code makes the answer wrong for the captcha shown,
        // whatever the code is.
        mapOf(R.id.cea_name to "Bo Chen", R.id.cea_number to "5550101", R.id.cea_email to "bo@example.com",
            R.id.cea_code to "x" + AccountRoutes.captchaCode(first))
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.cea_remember).performClick()
        form.findViewById<View>(R.id.cea_submit).performClick()
        // The refusal counts as complete only when a toast has appeared and the captcha tag has
        // changed, meaning a new captcha was loaded.
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() != null && captcha.tag != first })
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        // No mail went to this address, so the wrong code opened no account.
        assertTrue(AccountRoutes.outbox.none { it.to == "bo@example.com" })
    }
}
