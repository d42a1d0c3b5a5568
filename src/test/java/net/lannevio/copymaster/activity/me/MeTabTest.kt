/*
 * Hosts MeFragment through QuotesKit after a QuotesKit login. The first test checks the header
 * built from the login's names and account number, and the checkbox that switches the total
 * between the cached balance and "****". It also checks which entry block a non-trader sees, and
 * that deposit and withdrawal open WebViewActivity on pages whose headings can be fetched. The
 * second test clicks the account row for a demo account, then a real one, and then hosts a new
 * fragment with no login at all.
 */
package net.lannevio.copymaster.activity.me

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import java.net.URL
import net.lannevio.copymaster.activity.web.WebViewActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.deal.MeFragment
import net.lannevio.copymaster.fragment.state.QuotesKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Me tab (MinePresenter): the account, its money shown or masked, the entries a login gates, the deposit and withdrawal pages. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Reads a TextView's text as a String, so it can be compared with plain strings.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theTabShowsTheAccountAndItsMoneyOnlyWhenAsked() {
        QuotesKit.start()
        QuotesKit.login("81000041")
        assertTrue(QuotesKit.trade())
        // The names and traderType are set on the live login before the fragment is hosted, so the
        // header and the entry blocks are built from them.
        App.getInstance().loginParam.apply { nickName = "Ann"; name = "Ann Lee"; traderType = 2 }
        val tab = QuotesKit.host(MeFragment()).requireView()
        assertEquals("Ann", tab.text(R.id.me_nickname))
        // The name line is the mt5_name label, two spaces, then the login's name.
        assertEquals(app.getString(R.string.mt5_name) + "  Ann Lee", tab.text(R.id.me_name))
        assertEquals(app.getString(R.string.account_real) + " 81000041", tab.text(R.id.me_number))
        val visible = tab.findViewById<CheckBox>(R.id.me_money_visible)
        visible.isChecked = true
        // With the box checked, the total is the cached account balance to two decimals; for
        // example, a balance of 1000 shows as "1000.00".
        assertEquals(String.format("%.2f", DataCache.account!!.balance), tab.text(R.id.me_total))
        visible.isChecked = false
        assertEquals("****", tab.text(R.id.me_total))
        // not a trader: the subscription and follow entries, not the strategy and follower ones
        assertEquals(true to false, tab.shown(R.id.me_lump_normal) to tab.shown(R.id.me_lump_trader))
        // the deposit and withdrawal entries open their pages
        val pages = listOf(R.id.me_deposit, R.id.me_draw).map { tab.findViewById<View>(it).performClick(); shadowOf(app).nextStartedActivity }
        assertEquals(List(2) { WebViewActivity::class.java.name }, pages.map { it.component!!.className })
        // Each URL extra is fetched and the text of its first h3 heading taken; a page without an
        // h3 fails on the !!.
        assertEquals(listOf("Deposit", "Withdrawal"), pages.map { Regex("<h3>(.*)</h3>").find(URL(it.getStringExtra("URL")).readText())!!.groupValues[1] })
    }

    @Test
    fun aDemoAccountGetsTheChangeDialogARealOneATipAndAGuestTheLoginEntries() {
        QuotesKit.start()
        // A type "0" login gets a dialog from the account row, which is dismissed before the next
        // case.
        QuotesKit.login("81000042", type = "0")
        val tab = QuotesKit.host(MeFragment()).requireView()
        tab.findViewById<View>(R.id.me_account).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // The type is switched on the same login without re-hosting the fragment, and the next
        // click already shows func_not_found, so the row reads the type at click time.
        App.getInstance().loginParam.type = "1"
        tab.findViewById<View>(R.id.me_account).performClick()
        assertEquals(app.getString(R.string.func_not_found), ShadowToast.getTextOfLatestToast())

        // With no login, a newly hosted fragment shows the guest layout and the account tip and
        // hides the account layout.
        App.getInstance().loginParam = null
        val guest = QuotesKit.host(MeFragment()).requireView()
        assertEquals(listOf(true, false, true), listOf(guest.shown(R.id.me_ghost_layout), guest.shown(R.id.me_account_layout), guest.shown(R.id.me_account_tips)))
    }
}
