/*
 * Exercises the wallet screens for one account that setUp logs in with 25000 points in loginParam
 * and credits with 25000 points on the Wallets side. At 100 points a dollar, that is $250. The
 * tests cover the wallet with its records and detail, a top-up that needs a proof picture, the
 * limits on a withdrawal, and the questions list. Screens are opened with AppDriver and polled
 * with idleUntil, because their data arrives asynchronously.
 */
package net.lannevio.copymaster.activity.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.api.WalletApi
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.fragment.LoginFragment
import net.lannevio.copymaster.fragment.state.QuotesKit.boundRow
import net.lannevio.copymaster.fragment.state.QuotesKit.rowTexts
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.rest.AccountRoutes
import standin.rest.WalletRoutes
import standin.rest.Wallets

/** The wallet of a logged-in account (the Me tab's wallet entry) against the stand-in: 25000 points at 100 a dollar. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val account = "70000001"
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var token: String

    @Before
    fun setUp() {
        // token is kept for two uses: logIn can tell when the login screen has replaced it, and
        // direct API calls can send it.
        token = WalletKit.login(account, 25000)
        // The server side also starts at 25000 points, the $250.00 the withdrawal screen shows.
        Wallets.credit(account, 25000)
    }

    private fun open(screen: Class<*>) = AppDriver.open(Intent(app, screen))
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The login screen's login of the account: the server's answer carries its wallet. */
    private fun logIn() {
        // AccountRoutes must know the account and its password before the login screen can log in.
        AccountRoutes.open(account, "1", "pw-$account", "Ann Lee", "5550100", "$account@example.com")
        val login = Robolectric.buildActivity(LogInActivity::class.java).setup()
        // The login form belongs to a LoginFragment, not to the activity's own layout, so the
        // fragment's view is looked up.
        val page = login.get().supportFragmentManager.fragments.filterIsInstance<LoginFragment>().first().requireView()
        page.findViewById<EditText>(R.id.login_account_name).setText(account)
        page.findViewById<EditText>(R.id.login_account_pwd).setText("pw-$account")
        page.findViewById<View>(R.id.login_action).performClick()
        // The login is complete once loginParam carries a token other than the one from setUp.
        assertTrue(AppDriver.idleUntil { App.getInstance().loginParam.accessToken != token })
        login.pause().stop().destroy()
    }

    @Test
    fun theWalletShowsTheBalanceAndTheRecordsWithTheirDetail() {
        // Withdraws $120 through the API before logging in. 120 × 100 = 12000 points, so 25000
        // leaves 13000, which is $130.00, and one record.
        App.getInstance().retrofit.create(WalletApi::class.java).withdraw(token, account, "120").execute()
        // The new login brings the reduced wallet into loginParam. The login made in setUp still
        // carries 25000.
        logIn()
        val wallet = open(MyWalletActivity::class.java)
        assertTrue(AppDriver.idleUntil { text(wallet, R.id.my_wallet_price) == "$ 130.00" })
        assertEquals("13000", text(wallet, R.id.my_wallet_points))
        val list = wallet.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(AppDriver.idleUntil { list.adapter!!.itemCount == 1 })
        // The record shows its points signed and grouped (-12,000). Its balance line shows the
        // plain number 13000.0.
        assertTrue(list.rowTexts().containsAll(listOf("Withdrawal", "-12,000 points", "Balance: 13000.0")))

        list.boundRow(0).performClick()
        val detail = AppDriver.open(shadowOf(wallet).nextStartedActivity)
        val rows = detail.findViewById<RecyclerView>(R.id.wrd_recycler)
        assertTrue(AppDriver.idleUntil { rows.adapter!!.itemCount > 0 })
        assertEquals("Withdrawal details", text(detail, R.id.top_bar_title))
        // The detail gives the dollar amount, $120.00, and the status Pending, since nothing has
        // processed the withdrawal.
        assertTrue(rows.rowTexts().containsAll(listOf("Withdrawal amount", "$120.00", "Status", "Pending")))
    }

    @Test
    fun aTopUpGoesWithItsProofAndWaitsUncredited() {
        val screen = open(WalletChargeActivity::class.java)
        // The payment method comes from the server, so the screen is polled until it shows.
        assertTrue(AppDriver.idleUntil { text(screen, R.id.wallet_charge_pay_way) == "USDT (TRC20)" })
        screen.findViewById<EditText>(R.id.wallet_charge_points).setText("5000")
        // 5000 points / 100 = $50.00. The price updates as the points text changes, without a
        // submit.
        assertEquals("$ 50.00", text(screen, R.id.wallet_charge_price))
        screen.findViewById<View>(R.id.wallet_charge_submit).performClick()
        // A submit without a proof picture only shows this toast and does not close the screen.
        assertEquals(app.getString(R.string.wallet_charge_tips_proof), ShadowToast.getTextOfLatestToast())

        WalletKit.pickPicture(screen, screen.findViewById(R.id.wallet_charge_proof))
        screen.findViewById<View>(R.id.wallet_charge_submit).performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        val record = WalletRoutes.records(account).single()
        // The three fields are compared as one string, so a failure shows all of them at once.
        assertEquals("3 5000 0", "${record.type} ${record.dx} ${record.status}")
        // The top-up waits unapplied: the balance is still the 25000 credited in setUp.
        assertEquals(25000L, WalletRoutes.points(account))
    }

    @Test
    fun aWithdrawalNeedsAHundredDollarsWithinTheBalance() {
        val screen = open(WalletExtractActivity::class.java)
        // Read without polling, so the balance must already be set when the screen is created.
        assertEquals("25000", text(screen, R.id.wallet_extract_now_points))
        val amount = screen.findViewById<EditText>(R.id.wallet_extract_amounts)
        val submit = screen.findViewById<View>(R.id.wallet_extract_submit)
        // 25000 / 100 = $250.00.
        assertTrue(AppDriver.idleUntil { text(screen, R.id.wallet_extract_points_price) == "$ 250.00" })
        // $50 is below the $100 minimum and is refused with a toast.
        amount.setText("50")
        submit.performClick()
        assertEquals(app.getString(R.string.withdrawal_tips_14), ShadowToast.getTextOfLatestToast())
        // $300 is above the $250 balance and is refused with a different toast.
        amount.setText("300")
        submit.performClick()
        assertEquals(app.getString(R.string.withdrawal_balance_tips), ShadowToast.getTextOfLatestToast())
        // $100 = 10000 points, so a successful withdrawal leaves 25000 − 10000 = 15000.
        amount.setText("100")
        submit.performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertEquals(15000L, WalletRoutes.points(account))
        // Exactly one record is expected: type 2 with status 0. The refused attempts left none.
        assertEquals(listOf(2 to 0), WalletRoutes.records(account).map { it.type to it.status })
    }

    @Test
    fun theWalletQuestionsAreListed() {
        val screen = open(WalletIssuesActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.wallet_issues_recycler)
        // The questions load asynchronously. Exactly three are expected.
        assertTrue(AppDriver.idleUntil { list.adapter!!.itemCount == 3 })
        assertTrue(list.rowTexts().contains("100 points for each US dollar."))
    }
}
