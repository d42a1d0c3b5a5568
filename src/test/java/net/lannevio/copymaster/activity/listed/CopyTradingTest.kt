/*
 * Exercises copy trading through its screens and presenters against TraderRoutes and Wallets,
 * logging in with CopyKit for each account. The follow helper calls FollowTradePresenter directly,
 * with a view that records which callback answered, so tests can assert a follow's outcome without
 * a screen. Screens are opened through AppDriver and read either by view id or through
 * AppDriver.texts, the texts of a view tree in order. Each test uses its own account numbers, and
 * the login is cleared after every test.
 */
package net.lannevio.copymaster.activity.listed

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.me.FollowManagerActivity
import net.lannevio.copymaster.activity.me.FollowOrderManageActivity
import net.lannevio.copymaster.activity.strategy.StrategyPriceActivity
import net.lannevio.copymaster.basic.ListedView
import net.lannevio.copymaster.bean.ListedItem
import net.lannevio.copymaster.presenter2.ListedPresenter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.FollowTradeView
import net.lannevio.copymaster.bean.KeyAndValueItem
import net.lannevio.copymaster.bean.TraderIFollow
import net.lannevio.copymaster.bean.TraderInfo
import net.lannevio.copymaster.presenter.trader.FollowTradePresenter
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.rest.TraderRoutes
import standin.rest.Wallets

/** Copy trading against the stand-in: statistics, following (and its paywall), copy settings, follows, followers, applying. */
@RunWith(RobolectricTestRunner::class)
class CopyTradingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The login is left to no later test. */
    @After
    fun logOut() {
        App.getInstance().loginParam = null
    }

    /** What FollowTradePresenter answered: "pair" (followed), "empty" (top-up needed) or the failure code. */
    private fun follow(traderId: String, months: String, point: String): String {
        // The string stays empty until the first callback sets it, and idleUntil waits for that.
        var answer = ""
        val view = object : FollowTradeView {
            override fun showTraderDetail(data: TraderInfo) {}
            override fun showTraderPair(baseCurrency: String, profitCurrency: String) { answer = "pair" }
            override fun showKeyValues(keyValueItems: ArrayList<KeyAndValueItem>, dimension: Int) {}
            override fun onDetailEmpty() { answer = "empty" }
            override fun onLoadFailed(code: Int, msg: String?) { answer = "$code" }
        }
        FollowTradePresenter(view).followTrader(traderId, months, point)
        AppDriver.idleUntil { answer.isNotEmpty() }
        return answer
    }

    @Test
    fun statisticsAreComputedFromTheTradersOrders() {
        CopyKit.login("61000001")
        val t = TraderRoutes.trader("T1002")!!
        val screen = AppDriver.open(Intent(app, DataStatisticsActivity::class.java).putExtra("DATA_KEY", "T1002"))
        AppDriver.idleUntil { "Balance" in AppDriver.texts(screen.window.decorView) }
        val texts = AppDriver.texts(screen.window.decorView)
        // Reads the text that comes right after a label in the view tree, so it relies on each
        // value directly following its label.
        fun after(label: String) = texts[texts.indexOf(label) + 1]
        // Balance is shown with a thousands separator and two decimals, so 12345.6 reads
        // $12,345.60.
        assertEquals(String.format("$%,.2f", t.balance), after("Balance"))
        // The Deposits figure must equal the sum of the trader's profitable closed orders.
        assertEquals(String.format("$%,.2f", t.closed.filter { it.profit > 0 }.sumOf { it.profit }), after("Deposits"))
    }

    @Test
    fun aPaidTraderIsFollowedOnlyWithWalletMoneyAndNotByADemoAccount() {
        val t = TraderRoutes.trader("T1003")!!
        CopyKit.login("61000002", type = "0")
        // A demo login (type "0") is answered with failure code 3, not with the top-up request.
        assertEquals("3", follow(t.id, "3", "270"))
        CopyKit.login("61000003")
        // A real account with an empty wallet gets onDetailEmpty.
        assertEquals("empty", follow(t.id, "3", "270"))
        Wallets.credit("61000003", 1000)
        // After a credit of 1000 the follow succeeds, and the wallet is charged TraderRoutes.cost
        // for three months.
        assertEquals("pair", follow(t.id, "3", "270"))
        // three months at 0.9 of the price
        assertEquals(1000 - TraderRoutes.cost(t, 3), Wallets.balance("61000003"))
        // Following the same trader a second time is answered with failure code 1.
        assertEquals("1", follow(t.id, "3", "270"))
    }

    @Test
    fun copySettingsAreSavedAndFollowsAndTotalsListed() {
        CopyKit.login("61000004")
        // A free one-month follow (point "0") is made first, so the settings screen has a follow
        // to edit.
        assertEquals("pair", follow("T1001", "1", "0"))
        val intent = Intent(app, FollowSettingsActivity::class.java).putExtra("FOLLOW_SET_TYPE", 2)
            .putExtra("FOLLOW_SET_TRADER", TraderIFollow("T1001", "Aurora Fund"))
        val screen = AppDriver.open(intent)
        // The submit button's tag becomes the trader id once the screen has loaded, so the edits
        // below wait for that.
        AppDriver.idleUntil { screen.findViewById<TextView>(R.id.fs_submit).tag == "T1001" }
        screen.findViewById<Switch>(R.id.fs_fixed_switch).isChecked = true
        screen.findViewById<EditText>(R.id.fs_fixed_size).setText("0.5")
        screen.findViewById<TextView>(R.id.fs_submit).performClick()
        AppDriver.idleUntil { screen.isFinishing }
        val s = TraderRoutes.follows.single { it.account == "61000004" }.settings
        // With the fixed switch on, the stored mode is 0 and the stored size is the typed 0.5.
        assertEquals(0 to 0.5, s.mode to s.size)

        // The manager screen lists the follow just made and reads its totals from TraderRoutes.
        val manager = AppDriver.open(Intent(app, FollowManagerActivity::class.java))
        // a follow from now has copied nothing yet
        assertTrue(AppDriver.idleUntil { AppDriver.texts(manager.window.decorView).contains("Aurora Fund") &&
            manager.findViewById<TextView>(R.id.fm_toll_total).text.toString() == "0.00" })
    }

    @Test
    fun aStoredPercentageStopLossIsKeptWhenTheSettingsAreSavedUnchanged() {
        CopyKit.login("61000008")
        assertEquals("pair", follow("T1001", "1", "0"))
        // The settings object held by TraderRoutes is edited in place, giving the follow a stop
        // loss of type 1 and size 30.
        val s = TraderRoutes.follows.single { it.account == "61000008" }.settings
        s.autoStop = 1
        s.autoStopType = 1
        s.autoStopSize = 30.0
        val intent = Intent(app, FollowSettingsActivity::class.java).putExtra("FOLLOW_SET_TYPE", 2)
            .putExtra("FOLLOW_SET_TRADER", TraderIFollow("T1001", "Aurora Fund"))
        val screen = AppDriver.open(intent)
        AppDriver.idleUntil { screen.findViewById<TextView>(R.id.fs_submit).tag == "T1001" }
        // Submitting without touching any field must leave that stop loss as it was.
        screen.findViewById<TextView>(R.id.fs_submit).performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertEquals(1 to 30.0, s.autoStopType to s.autoStopSize)
    }

    @Test
    fun aTraderSeesFollowersAndTheirIncome() {
        val t = TraderRoutes.trader("T1002")!!
        // The login is the trader's own account, with its trader id and traderType 1.
        CopyKit.login(t.account, traderId = t.id, traderType = 1)
        val screen = AppDriver.open(Intent(app, FollowOrderManageActivity::class.java))
        // Income is the sum of profits over this trader's follows that have not stopped, formatted
        // with two decimals.
        val income = String.format("%.2f", TraderRoutes.follows.filter { it.trader == t && it.stoppedAt == null }.sumOf { it.profit })
        assertTrue(AppDriver.idleUntil { screen.findViewById<TextView>(R.id.mf_income_total).text.toString() == income })
        assertTrue(AppDriver.texts(screen.window.decorView).contains("Follower 1-1"))
    }

    @Test
    fun applyingAsTraderIsSentOnceAndNotFromADemoAccount() {
        CopyKit.login("61000005", type = "0")
        var screen = AppDriver.open(Intent(app, ListedIssueActivity::class.java))
        // A condition that never holds makes idleUntil run queued work until its 2000 limit runs
        // out, so the screen has finished loading before submit is pressed.
        AppDriver.idleUntil(2000) { false }
        screen.findViewById<TextView>(R.id.li_submit).performClick()
        assertEquals(screen.getString(R.string.listed_issue_tips), ShadowToast.getTextOfLatestToast())
        // The demo account gets only the toast, and no confirmation dialog is shown.
        assertEquals(null, ShadowDialog.getLatestDialog())

        CopyKit.login("61000006")
        screen = AppDriver.open(Intent(app, ListedIssueActivity::class.java))
        // Submit is clicked again on every poll until a dialog appears.
        AppDriver.idleUntil { screen.findViewById<TextView>(R.id.li_submit).performClick(); ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_bt_sure).performClick()
        // Confirming records an application of status 0 for the account and disables submit, which
        // keeps it from being sent a second time.
        AppDriver.idleUntil { TraderRoutes.applications["61000006"] == 0 && !screen.findViewById<TextView>(R.id.li_submit).isEnabled }
        assertEquals(0, TraderRoutes.applications["61000006"])
        assertFalse(screen.findViewById<TextView>(R.id.li_submit).isEnabled)
    }

    @Test
    fun listedTradersAreFilteredByWinRateAndFoundByName() {
        CopyKit.login("61000007")
        var shown: List<String>? = null
        val view = object : ListedView {
            override fun onGotoWhereFilter(intent: Intent) {}
            override fun onLoadDataSuccess(data: ArrayList<ListedItem>, limit: Int) { shown = data.map { it.traderId } }
            override fun onLoadMoreSuccess(data: ArrayList<ListedItem>, limit: Int) {}
            override fun onLoadFailed(code: Int, msg: String?) { shown = listOf("failed $code") }
        }
        val presenter = ListedPresenter(view)
        // A win rate of "50" keeps the traders whose winRate fraction is at least 0.5, and the
        // result is compared as a set.
        presenter.loadData(winRate = "50")
        AppDriver.idleUntil { shown != null }
        assertEquals(TraderRoutes.traders.filter { it.winRate >= 0.5 }.map { it.id }.toSet(), shown!!.toSet())
        shown = null
        // The fifth argument is the name search, and only T1003 matches "cobalt".
        presenter.loadData("", "", "", "", "cobalt")
        AppDriver.idleUntil { shown != null }
        assertEquals(listOf("T1003"), shown)
    }

    @Test
    fun aTraderSetsThePriceFollowersPay() {
        val t = TraderRoutes.trader("T1005")!!
        val login = CopyKit.login(t.account, traderId = t.id, traderType = 1)
        val screen = AppDriver.open(Intent(app, StrategyPriceActivity::class.java))
        // Choosing the third price option and saving sets 200 both on the trader in TraderRoutes
        // and on the logged-in LoginParam.
        screen.findViewById<CheckBox>(R.id.sp_price_3).isChecked = true
        screen.findViewById<TextView>(R.id.fs_submit).performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        assertEquals(200 to 200, t.price to login.price)
    }
}
