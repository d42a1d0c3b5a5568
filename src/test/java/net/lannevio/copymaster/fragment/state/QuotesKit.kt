/*
 * Shared setup for the quote and trade tests, called first in each test through start(). start()
 * resets the event bus, the standin servers, DataCache and the product table, and login() stores a
 * LoginParam with a token from Sessions. trade() runs the real ProductService under Robolectric
 * and waits for the connection; deliver() then feeds that service its later start requests. tick()
 * builds a RecievePriceTick from Market and also caches it, so the cache and the event a test
 * posts agree. host() attaches a fragment to the bare TabHost, and the RecyclerView extensions
 * read or bind rows whether or not the list has laid them out.
 */
package net.lannevio.copymaster.fragment.state

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.api.ProductService2
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.bean.RecievePriceTick
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.market.Market

/** What the quotes and trade-tab tests share: the stand-ins, the product list, a login, ticks, a host for a tab. */
object QuotesKit {

    /**
     * The stand-ins, and the product list as the start stores it (WelcomePresenter: the REST list
     * through MetalService = api.ProductService2 into ProductRepository). The trade service counts as
     * bound already (its binding belongs to the start), so no screen reloads the list behind a test.
     */
    fun start() {
        // the last test's hub connection would go on pushing its account into this test's cache
        if (::service.isInitialized && ProductService.isConnected) {
            ProductService.stopService(App.getInstance())
            // Robolectric only records started services, so the stop request is handed to the
            // service through deliver().
            deliver()
        }
        // a new bus for each test: the last test's main-thread poster may still count itself busy
        // with a message the looper's reset dropped, and would then deliver nothing more
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        StandIns.start()
        BaseActivity.mBound = true
        DataCache.clear()
        // A blocking Retrofit call through the app's instance; the !! fails the setup if the
        // answer has no body.
        val items = App.getInstance().retrofit.create(ProductService2::class.java).getProductList().execute().body()!!.data
        // Cleared before saving so that no product from an earlier test remains.
        ProductRepository.ProductDao.clear()
        ProductRepository.ProductDao.save(items)
    }

    /** The login as LogInPresenter keeps it: the trade account and its token. */
    fun login(account: String = "81000001", type: String = "1") {
        // The token comes from Sessions.open for this account, so the standin servers accept the
        // requests that follow.
        App.getInstance().loginParam = LoginParam(accountId = account, accessToken = standin.rest.Sessions.open(account), type = type)
    }

    /**
     * Assigned by trade(); deliver() must not run before it, and start() checks isInitialized
     * before using it.
     */
    lateinit var service: org.robolectric.android.controller.ServiceController<ProductService>

    /** Hands the service the request the app last started it with, as the system does. */
    fun deliver() {
        // Start id 2 follows the 1 that trade() used.
        service.withIntent(shadowOf(App.getInstance()).nextStartedService).startCommand(0, 2)
    }

    /** The SignalR trade service as MainActivity starts it (ProductService.startLogin), until the hub has sent the symbols. */
    fun trade(): Boolean {
        val app = App.getInstance()
        ProductService.startLogin(app)
        // The service is built from the intent that startLogin recorded, then created and given
        // its start command, which Robolectric would not do by itself.
        service = Robolectric.buildService(ProductService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        return AppDriver.idleUntil { ProductService.isConnected && DataCache.symbolConfigs.isNotEmpty() }
    }

    /** A tick of a stand-in instrument as a trade connection hands it on (cached, then event 10). */
    fun tick(code: String, previous: RecievePriceTick? = null): RecievePriceTick {
        val i = Market.find(code)!!
        val bid = i.bid.toFloat()
        val ask = i.ask.toFloat()
        // Gives 0 with no previous tick or an equal price, 1 for a rise and -1 for a fall: an ask
        // of 2035.2 after 2035.0 gives 1.
        fun dir(now: Float, before: Float?) = if (before == null || now == before) 0 else if (now > before) 1 else -1
        // The direction arguments come in the order ask, then bid.
        return RecievePriceTick(code, code, bid, ask, i.time / 1000, bid.toString(), ask.toString(),
            dir(ask, previous?.ask), dir(bid, previous?.bid), "").also { DataCache.SessionHolder.putTick(code, it) }
    }

    /** Runs the main looper until the stand-in market has moved [code]'s bid away from [bid]. */
    fun awaitMove(code: String, bid: Float) =
        AppDriver.idleUntil(20000) { Market.find(code)!!.bid.toFloat() != bid }

    /** Shows [fragment] as a tab of a screen, as MainActivity holds the deal tabs. */
    fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(TabHost::class.java).setup().get()
        // commitNow adds the fragment synchronously; idling the main looper then runs the work its
        // views posted.
        activity.supportFragmentManager.beginTransaction().add(TabHost.CONTAINER, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /** The row at [position] as the list's adapter binds it (whether or not the list has laid it out). */
    fun RecyclerView.boundRow(position: Int): View {
        // Creating and binding a holder directly skips the list's layout, so rows that are off
        // screen or never laid out can still be read.
        val holder = adapter!!.createViewHolder(this, adapter!!.getItemViewType(position))
        adapter!!.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** The texts of every row of a list, as its adapter binds them. */
    fun RecyclerView.rowTexts(): List<String> =
        (0 until adapter!!.itemCount).flatMap { AppDriver.texts(boundRow(it)) }

    /** The items of a list's rows, laid out or not. */
    fun <T> RecyclerView.items(): List<T> = (adapter as com.chad.library.adapter.base.BaseQuickAdapter<T, *>).data

    class TabHost : AppCompatActivity() {
        /**
         * generateViewId returns an id that does not clash with the app's resource ids, and it is
         * fixed once for the class.
         */
        companion object { val CONTAINER = View.generateViewId() }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The whole content is one FrameLayout carrying that id, so host() can add any
            // fragment into it.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }
}
