/*
 * Robolectric tests of the deposit, withdrawal, money-list and bank-form screens for one fixed
 * trade account, which WalletKit logs in before each test. Screens are opened with AppDriver and
 * checked through their text views, their RecyclerView rows, the latest toast and the records
 * WalletRoutes holds. Each test waits for the account code or the shown balance before it acts,
 * because the screens load these asynchronously.
 */
package net.lannevio.copymaster.activity.capital

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.account.AddBankInfoActivity
import net.lannevio.copymaster.activity.wallet.WalletKit
import net.lannevio.copymaster.fragment.state.QuotesKit.rowTexts
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.rest.WalletRoutes

/** The trade account's money (its capital from the book stand-in, 10000 dollars to start) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CapitalTest {
    private val account = "70000002"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WalletKit.login(account)
    }

    /**
     * The CAPITAL_TYPE extra is added only when type is given. The tests open
     * CapitalCollectActivity with 0 for deposits and 1 for withdrawals.
     */
    private fun open(screen: Class<*>, type: Int? = null) =
        AppDriver.open(Intent(app, screen).apply { type?.let { putExtra("CAPITAL_TYPE", it) } })

    /**
     * Fails if the screen has no view with that id.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun aDepositGoesWithItsTransferProofAndIsListedPending() {
        val deposit = open(DepositActivity::class.java)
        // The account code appearing shows that the screen's data has loaded.
        assertTrue(AppDriver.idleUntil { text(deposit, R.id.deposit_account_code) == account })
        assertEquals("TQ7nP1wallet0standin0address0001", text(deposit, R.id.deposit_cc_key))
        deposit.findViewById<EditText>(R.id.deposit_account_money).setText("200")
        // The first submit has no proof picture, so it is refused with deposit_tips_06 and the
        // screen stays open.
        deposit.findViewById<View>(R.id.deposit_submit).performClick()
        assertEquals(app.getString(R.string.deposit_tips_06), ShadowToast.getTextOfLatestToast())
        // Once a picture is chosen, the same submit goes through and the screen finishes.
        WalletKit.pickPicture(deposit, deposit.findViewById(R.id.deposit_voucher_image))
        deposit.findViewById<View>(R.id.deposit_submit).performClick()
        assertTrue(AppDriver.idleUntil { deposit.isFinishing })

        val deposits = open(CapitalCollectActivity::class.java, 0)
        val list = deposits.findViewById<RecyclerView>(R.id.capital_recycler)
        // The deposit is only pending, so the shown capital stays at 10000.00.
        assertTrue(AppDriver.idleUntil { list.adapter!!.itemCount == 1 && text(deposits, R.id.cct_val2) == "10000.00" })
        assertTrue(list.rowTexts().containsAll(listOf("Deposit", "200.00", "Pending")))
        val channels = open(CapitalListActivity::class.java)
        val items = channels.findViewById<RecyclerView>(R.id.capital_list_recycler)
        assertTrue(AppDriver.idleUntil { items.adapter!!.itemCount == 1 })
        // The channel list shows the amount with its USDT unit and the localized deposit label.
        assertTrue(items.rowTexts().containsAll(listOf(app.getString(R.string.deposit), "200.00 USDT", "Pending")))
    }

    @Test
    fun anAmountOfJustADecimalPointIsRefused() {
        val deposit = open(DepositActivity::class.java)
        assertTrue(AppDriver.idleUntil { text(deposit, R.id.deposit_account_code) == account })
        deposit.findViewById<EditText>(R.id.deposit_account_money).setText(".")
        deposit.findViewById<View>(R.id.deposit_submit).performClick()
        // Checked without waiting: the amount is refused on the screen before any request.
        assertEquals(app.getString(R.string.deposit_tips_01), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChosenDepositWayStaysChosenWhenThePickerIsConfirmedAgain() {
        val deposit = open(DepositActivity::class.java)
        assertTrue(AppDriver.idleUntil { text(deposit, R.id.deposit_account_code) == account })
        // Opens the way picker. For a non-zero turns it drags the wheel up by 36 dp per turn: y =
        // 100 - 36 × density × turns, so density 1 and one turn end the drag at y 64. With turns 0
        // it only confirms.
        fun pick(turns: Int) {
            deposit.findViewById<View>(R.id.deposit_type_down).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            if (turns != 0) {
                val wheel = dialog.findViewById<View>(R.id.wheel_view)
                val y = 100f - 36 * app.resources.displayMetrics.density * turns
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 100f, 0))
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10f, y, 0))
            }
            dialog.findViewById<View>(R.id.dialog_selector_sure).performClick()
        }
        pick(1)
        assertEquals("Bank transfer", text(deposit, R.id.deposit_type))
        // Confirming again without moving the wheel must keep "Bank transfer", not fall back to
        // another way.
        pick(0)
        assertEquals("Bank transfer", text(deposit, R.id.deposit_type))
    }

    @Test
    fun aWithdrawalStaysWithinTheFreeMargin() {
        val screen = open(WithdrawalActivity::class.java)
        // The free amount shown is the starting capital.
        assertTrue(AppDriver.idleUntil { text(screen, R.id.withdrawal_money) == "10000.00" })
        val total = screen.findViewById<EditText>(R.id.withdrawal_total)
        val submit = screen.findViewById<View>(R.id.withdrawal_submit)
        // An empty amount is refused at once with input_withdrawal_price.
        submit.performClick()
        assertEquals(app.getString(R.string.input_withdrawal_price), ShadowToast.getTextOfLatestToast())
        // 20000 exceeds the free 10000, so the server's refusal text is shown.
        total.setText("20000")
        submit.performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == "not enough free margin" })
        total.setText("500")
        submit.performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.req_withdrawal_success) })
        // Only the 500 request is recorded; the refused ones left nothing.
        assertEquals(listOf(500.0), WalletRoutes.money(account).map { it.amount })

        val withdrawals = open(CapitalCollectActivity::class.java, 1)
        val list = withdrawals.findViewById<RecyclerView>(R.id.capital_recycler)
        assertTrue(AppDriver.idleUntil { list.adapter!!.itemCount == 1 })
        assertTrue(list.rowTexts().containsAll(listOf("Withdrawal", "500.00", "Pending")))
    }

    /** The money list shows ten records a page; scrolled to its end it loads the next. */
    @Test
    fun theMoneyListLoadsItsNextPageAtItsEnd() {
        val screen = open(WithdrawalActivity::class.java)
        assertTrue(AppDriver.idleUntil { text(screen, R.id.withdrawal_money) == "10000.00" })
        // Twelve withdrawals of 10, each waited for until recorded, so the list needs more than
        // one page of ten.
        repeat(12) { n ->
            screen.findViewById<EditText>(R.id.withdrawal_total).setText("10")
            screen.findViewById<View>(R.id.withdrawal_submit).performClick()
            assertTrue(AppDriver.idleUntil { WalletRoutes.money(account).size == n + 1 })
        }
        val list = open(CapitalListActivity::class.java).findViewById<RecyclerView>(R.id.capital_list_recycler)
        val rows = { (list.adapter as BaseQuickAdapter<*, *>).data.size }
        // The first page holds 10 of the 12 records.
        assertTrue(AppDriver.idleUntil { rows() == 10 })
        // Scrolling to the last row loads the remaining 2.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(AppDriver.idleUntil { rows() == 12 })
    }

    @Test
    fun theBankFormOffersTheCountries() {
        val screen = open(AddBankInfoActivity::class.java)
        assertEquals(account, text(screen, R.id.abi_account_code))
        // The condition never holds, so this just idles for 2 s while the countries load.
        AppDriver.idleUntil(2000) { false }
        screen.findViewById<View>(R.id.withdrawal_type_down).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_selector_sure).performClick()
        // Confirming the picker without moving it takes the first country.
        assertEquals("China(中国)", text(screen, R.id.abi_bank_from))
    }
}
