/*
 * Robolectric tests that drive the app's trade screens with setting A7 on, against a local trading
 * book and REST routes. Before each test, shared static state is reset, FxMobileTraderService is
 * bound, the app is started and a login runs through the login screen. Each test then places,
 * changes or closes orders on the order screens. It reads the results from
 * DataCache.SessionHolder, the history lists and the book, waiting with AppDriver.idleUntil for
 * the server's updates to reach the app. After each test the service is destroyed and the stored
 * user is deleted, so the next login starts without it.
 */
package net.lannevio.copymaster.MFConnection

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.activity.history.CancelledOrderHistoryActivity
import net.lannevio.copymaster.activity.history.ProfitHistoryActivity
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.activity.trade.CreateSuccessActivity
import net.lannevio.copymaster.activity.trade.ModifyOrderActivity
import net.lannevio.copymaster.activity.trade.ModifyStoppedActivity
import net.lannevio.copymaster.activity.trade.ModifySuccessActivity
import net.lannevio.copymaster.activity.trade.ModifyUnwindActivity
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.fragment.state.QuotesKit.items
import net.lannevio.copymaster.sqlite.CancelledOrder
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.Position
import org.junit.After
import net.lannevio.copymaster.activity.me.SettingsActivity
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.widget.dialog.TimeoutDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.sqlite.DaoSession
import net.lannevio.copymaster.convert.LocalizedStrings
import org.robolectric.shadows.ShadowToast
import standin.trading.Book
import java.util.Locale
import org.junit.Assert.assertEquals
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.EditText
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.core.state.StartupGate
import net.lannevio.copymaster.fragment.LoginFragment
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.rest.AccountRoutes

/** Trading over the MF connection (setting A7): the bound FxMobileTraderService and the stand-in trading server. */
@RunWith(RobolectricTestRunner::class)
class MfTradingTest {
    /**
     * For example, a nanoTime of 123456789012 gives "64789012". A small remainder gives a shorter
     * id, such as "645".
     */
    private val account = "64" + System.nanoTime() % 1000000 // a new account each test
    private lateinit var service: ServiceController<FxMobileTraderService>
    private lateinit var main: Activity

    /** The app from its start with A7 on, logged in on the login screen's live tab. */
    @Before
    fun logIn() {
        // Nulling EventBus's default instance makes the next getDefault() build a new bus, so
        // screens subscribed in earlier tests get no events from this one.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        App.getInstance().A7 = true
        // The static binding state and the cache outlive a test in the same process, so they are
        // reset before the app starts.
        BaseActivity.mBound = false
        BaseActivity.mService = null
        DataCache.clear()
        val app = RuntimeEnvironment.getApplication()
        // the system binds the service declared in the manifest
        service = Robolectric.buildService(FxMobileTraderService::class.java).create()
        // Robolectric binds nothing by itself. Registering the created service's binder for its
        // component lets the screens' bindService calls connect to it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FxMobileTraderService::class.java), service.get().onBind(null))
        main = AppDriver.start()
        // the same account on the REST server (the login screen's gateway login) and the trading server
        AccountRoutes.open(account, "1", "mf-pass", "MF", "5550100", "$account@example.com")
        // The book account gets a balance of 50000, which theLoginBringsTheAccountAndMovingPrices
        // checks.
        StandIns.trading.book().addAccount(account, "mf-pass", 1, 50_000.0)
        // The login must not start before a screen has bound the service and set mService.
        assertTrue(AppDriver.idleUntil { BaseActivity.mService != null })
        LogInActivity.launch(main, 0)
        // The login screen is built from the intent that LogInActivity.launch recorded on main, so
        // it gets that intent's extras.
        val login = Robolectric.buildActivity(LogInActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val page = login.get().supportFragmentManager.fragments.filterIsInstance<LoginFragment>().first().requireView()
        page.findViewById<EditText>(R.id.login_account_name).setText(account)
        page.findViewById<EditText>(R.id.login_account_pwd).setText("mf-pass")
        page.findViewById<View>(R.id.login_action).apply { tag = null }.performClick()
        // once in, the screen goes on to the gateway login and closes itself, and the system ends it
        assertTrue(AppDriver.idleUntil(30000) { StartupGate.isPosted() && App.getInstance().loginParam?.accountId == account })
        login.pause().stop().destroy()
    }

    @After
    fun stop() {
        service.destroy()
        // the login screen stored this test's account (LogInPresenter); the hub's re-login of later tests would use it
        val session = ProductRepository::class.java.getDeclaredField("session\$delegate").apply { isAccessible = true }
        ((session.get(ProductRepository) as Lazy<*>).value as DaoSession).userInfoDao.deleteAll()
    }

    /**
     * Five decimals in the default locale; for example, 1.08234 - 0.003 gives "1.07934".
     */
    private fun price(p: Double) = String.format("%.5f", p)
    /**
     * Throws while no EURUSD tick is in the cache.
     */
    private val bid get() = DataCache.SessionHolder.getTicks()["EURUSD"]!!.bid.toDouble()

    /**
     * position() throws when no position is held, so success means that one is open.
     */
    private fun held() = runCatching { DataCache.SessionHolder.position() }.isSuccess

    /**
     * Opens the screen whose start main recorded last.
     */
    private fun opened(): Activity = AppDriver.open(shadowOf(main).nextStartedActivity)

    /**
     * Waits up to 20 s for screen to start another activity. Reading nextStartedActivity takes
     * that intent off the queue, so the next call sees the one after it.
     */
    private fun next(screen: Activity): String? {
        assertTrue(AppDriver.idleUntil(20000) { shadowOf(screen).peekNextStartedActivity() != null })
        return shadowOf(screen).nextStartedActivity.component?.className
    }

    /** A market buy of 0.1 lot EURUSD on the order form, once the server's update has reached the app. */
    private fun buy(): Position {
        BourseActivity.start(main, EnOrderType.OP_BUY, "EURUSD")
        val screen = opened()
        screen.findViewById<EditText>(R.id.beb_size).setText("0.1")
        screen.findViewById<EditText>(R.id.beb_limit_size).setText("100")
        screen.findViewById<View>(R.id.bourse_expert_submit).performClick()
        // The success screen only shows that the request was accepted. The position is read once
        // the server's update has put it in DataCache.
        assertEquals(CreateSuccessActivity::class.java.name, next(screen))
        assertTrue(AppDriver.idleUntil { held() })
        return DataCache.SessionHolder.position()
    }

    /** A buy limit below the market on the order form. */
    private fun buyLimit(at: String): Mt5Order {
        BourseActivity.start(main, EnOrderType.OP_BUY_LIMIT, "EURUSD")
        val screen = opened()
        screen.findViewById<EditText>(R.id.tmo_price_size).setText(at)
        screen.findViewById<EditText>(R.id.beh_limit_size).setText("0.1")
        screen.findViewById<View>(R.id.beh_commit).performClick()
        assertEquals(CreateSuccessActivity::class.java.name, next(screen))
        assertTrue(AppDriver.idleUntil { DataCache.SessionHolder.orders().isNotEmpty() })
        // single() fails if more than one pending order is held, so callers place one at a time.
        return DataCache.SessionHolder.orders().single()
    }

    @Test
    fun theLoginBringsTheAccountAndMovingPrices() {
        val first = bid
        // The bid must change after the first reading, which shows that ticks keep coming.
        assertTrue(AppDriver.idleUntil(20000) { bid != first })
        assertEquals(account, App.getInstance().tradeListener.chartInfo.accountId)
        assertTrue(service.get().tradeDateReady)
        assertEquals(50_000.0, DataCache.SessionHolder.account!!.balance, 0.01)
    }

    /**
     * The timeout dialog (event 164) logs in to the trading server again, heard by every open screen: one session
     * takes the earlier one's place. The logout ends the trading session.
     */
    @Test
    fun theTimeoutDialogLogsInAgainAndTheLogoutEndsTheSession() {
        val first = App.getInstance().tradeListener
        // A function rather than a value, so each wait reads the book's current session count.
        val sessions = { StandIns.trading.book().account(account).sessions() }
        val settings = AppDriver.open(Intent(main, SettingsActivity::class.java))
        // Cleared so that the wait below passes only after the new login sets it again.
        service.get().tradeDateReady = false
        EventBus.getDefault().post(MessageEvent(164, ""))
        (ShadowDialog.getLatestDialog() as TimeoutDialog).findViewById<View>(R.id.dialog_tips_sure).performClick()
        // The new login puts another tradeListener instance in App, hence the identity check.
        assertTrue(AppDriver.idleUntil(20000) { App.getInstance().tradeListener !== first && service.get().tradeDateReady })
        // Exactly one session: the earlier one is gone once the new one replaces it.
        assertTrue(AppDriver.idleUntil { sessions() == 1 })
        settings.findViewById<View>(R.id.settings_logout).performClick()
        // The logout clears the listener and ends the last session on the book.
        assertTrue(AppDriver.idleUntil { App.getInstance().tradeListener == null && sessions() == 0 })
    }

    /** A screen that bound the trade service releases it when it ends, and the next screen to show binds it. */
    @Test
    fun aScreenThatEndsReleasesTheTradeServiceAndTheNextBindsIt() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        BaseActivity.mBound = false // the next screen to show takes the binding, as the first one did
        // Built by hand, so that its lifecycle can be driven to destroy below.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(main, SettingsActivity::class.java)).setup()
        assertTrue(AppDriver.idleUntil { BaseActivity.mBound })
        settings.pause().stop().destroy()
        // The activity is itself the ServiceConnection, so its unbind shows up as that same object
        // in Robolectric's list.
        assertTrue(app.unboundServiceConnections.contains(settings.get() as ServiceConnection))
        assertFalse(BaseActivity.mBound)
        // Opening another screen with mBound false must bind again.
        val next = AppDriver.open(Intent(main, SettingsActivity::class.java))
        assertTrue(app.boundServiceConnections.contains(next as ServiceConnection))
    }

    @Test
    fun aMarketOrderOpensAPositionThatTheStatusQueryListsAgain() {
        val position = buy()
        // A pair compares both fields in one assertion.
        assertEquals("EURUSD" to 0.1, position.symbol to position.volume)
        // With the cache emptied, event 68 must bring the position back from the server.
        DataCache.SessionHolder.clearPositions()
        EventBus.getDefault().post(MessageEvent(68, ""))
        assertTrue(AppDriver.idleUntil { held() })
    }

    @Test
    fun aPendingOrderWaitsInTheBook() {
        // 0.003 under the bid; for example, bid 1.08234 gives "1.07934", so the limit waits
        // instead of filling.
        val at = price(bid - 0.003)
        val order = buyLimit(at)
        // The order's type is stored as the enum ordinal.
        assertEquals(EnOrderType.OP_BUY_LIMIT.ordinal, order.type)
        // Compared within 1e-6 because priceOrder is a float.
        assertEquals(at.toDouble(), order.priceOrder.toDouble(), 1e-6)
    }

    @Test
    fun aPositionTakesNewStopsAndCloses() {
        ModifyStoppedActivity.start(main, buy())
        val stops = opened()
        // A stop loss 0.004 under the current bid, below the buy's price.
        val sl = price(bid - 0.004)
        stops.findViewById<EditText>(R.id.tms_price_size).setText(sl)
        stops.findViewById<View>(R.id.trade_stop_submit).performClick()
        assertEquals(ModifySuccessActivity::class.java.name, next(stops))
        // sl is a float, so it is compared within 1e-5 of the typed price.
        assertTrue(AppDriver.idleUntil { Math.abs(DataCache.SessionHolder.position().sl - sl.toFloat()) < 1e-5 })

        ModifyUnwindActivity.launch(main, DataCache.SessionHolder.position())
        val close = opened()
        close.findViewById<EditText>(R.id.trade_stop_limit_size).setText("100")
        close.findViewById<View>(R.id.trade_position_submit).performClick()
        // Only waits for the next screen; its class is not checked.
        next(close)
        assertTrue(AppDriver.idleUntil { !held() })

        val history = AppDriver.open(Intent(main, ProfitHistoryActivity::class.java))
        val list = history.findViewById<RecyclerView>(R.id.history_profit_recycler)
        assertTrue(AppDriver.idleUntil { list.items<ClosedPosition>().isNotEmpty() })
        // The closed position is listed once, with the full 0.1 lot.
        assertEquals(0.1, list.items<ClosedPosition>().single().volume, 1e-9)
    }

    @Test
    fun aPendingOrderTakesANewPriceThenIsDeletedAndListedInTheHistory() {
        ModifyOrderActivity.start(main, buyLimit(price(bid - 0.003)))
        val modify = opened()
        // Taken from the current bid, which may have moved since the order was placed.
        val at = price(bid - 0.0025)
        modify.findViewById<EditText>(R.id.tmo_price_size).setText(at)
        modify.findViewById<View>(R.id.tmo_modify).performClick()
        assertEquals(ModifySuccessActivity::class.java.name, next(modify))
        // singleOrNull keeps waiting while there are no orders or several, and compares as floats,
        // as the order holds its price.
        assertTrue(AppDriver.idleUntil { DataCache.SessionHolder.orders().singleOrNull()?.priceOrder == at.toFloat() })

        // Read again, so the delete acts on the order with its new price.
        ModifyOrderActivity.start(main, DataCache.SessionHolder.orders().single())
        val screen = opened()
        screen.findViewById<View>(R.id.tmo_del).performClick()
        // The delete asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_tips_sure).performClick()
        assertEquals(ModifySuccessActivity::class.java.name, next(screen))
        assertTrue(AppDriver.idleUntil { DataCache.SessionHolder.orders().isEmpty() })

        val history = AppDriver.open(Intent(main, CancelledOrderHistoryActivity::class.java))
        val list = history.findViewById<RecyclerView>(R.id.history_profit_recycler)
        // The cancelled order appears in that history screen's list, which reuses the
        // history_profit_recycler id.
        assertTrue(AppDriver.idleUntil { list.items<CancelledOrder>().isNotEmpty() })
    }

    /** The server refuses a buy beyond the account's margin: the form shows what the code maps its status to. */
    @Test
    fun anOrderBeyondTheMarginIsRefusedWithItsMessage() {
        BourseActivity.start(main, EnOrderType.OP_BUY, "EURUSD")
        val screen = opened()
        // 50 lots against the 50000 balance.
        screen.findViewById<EditText>(R.id.beb_size).setText("50")
        screen.findViewById<EditText>(R.id.beb_limit_size).setText("100")
        // Reset so that an earlier toast cannot pass the wait.
        ShadowToast.reset()
        screen.findViewById<View>(R.id.bourse_expert_submit).performClick()
        // The expected text is what LocalizedStrings maps the book's NOT_ENOUGH_MARGIN status to,
        // in the default locale.
        val refused = LocalizedStrings.getMessageByKey(screen.resources, Book.NOT_ENOUGH_MARGIN, Locale.getDefault())
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == refused })
        // The refused order left no position.
        assertFalse(held())
    }
}
