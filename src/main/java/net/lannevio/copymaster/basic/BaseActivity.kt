/*
 * Base screen that connects every subclass to a shared trade-service binding, an EventBus
 * subscription and a few UI helpers. onCreate applies the stored language, registers on the bus,
 * then inflates getLayoutId and calls initView; onStart calls initData; onResume may bind
 * FxMobileTraderService. The service Messenger and the reply Messenger live in the companion
 * object, so all screens and ProductListCallback share one connection, and mBound tracks it for
 * the whole process. Bus events with integer codes drive login, status query, heartbeat,
 * product-list reload and dialogs. Some handlers post further codes to chain steps: 69 without
 * login posts 67, and 70 without login posts 68.
 */
package net.lannevio.copymaster.basic

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.io.BufferedReader
import java.io.InputStreamReader

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService
import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.WelcomeActivity.OnFetchCompleteListener
import net.lannevio.copymaster.activity.BaseActivity2
import net.lannevio.copymaster.core.state.StockSelection
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.chat.login.EMOtherLoginPointDialog
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.widget.dialog.SmallLoadingDialog
import net.lannevio.copymaster.widget.dialog.TimeoutDialog
import net.lannevio.marketmaster.appdemo.mt4.R

import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.params.HttpConnectionParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : BaseActivity2(), ServiceConnection {

    /**
     * These are shared by all instances. mService is null until the first connect and is cleared
     * on disconnect. mBound becomes true on connect and goes back to false only when a screen that
     * did the binding is destroyed.
     */
    companion object {
        var mService: Messenger? = null
        /**
         * Replies from the service arrive through this Messenger into handler, whose handleMessage
         * matches no message codes.
         */
        var handler: MessengeHandler = MessengeHandler()
        var mServiceMessengerHandler = Messenger(handler)
        var mBound = false

        // The two messengers of TradeMessageSender: the bound service's (mService) and the reply
        // one (mServiceMessengerHandler).
        val serviceMessenger get() = mService
        /**
         * From here on, each property and function returns mService unchanged, so reading any of
         * them is the same as reading mService.
         */
        val token get() = mService
        val mMessenger get() = mService
        val tradeClient get() = mService
        val tradeConnection get() = mService
        fun serviceMessenger() = mService
        fun token() = mService
        fun getSenderContext() = mService
        fun senderContext() = mService
        fun serverUrl() = mService
        fun connection() = mService
        /**
         * Each of these returns mServiceMessengerHandler unchanged.
         */
        val replyMessenger get() = mServiceMessengerHandler
        val brokerId get() = mServiceMessengerHandler
        val mServiceMessenger get() = mServiceMessengerHandler
        val tradeSession get() = mServiceMessengerHandler
        fun replyMessenger() = mServiceMessengerHandler
        fun getSenderListener() = mServiceMessengerHandler
        fun traderId() = mServiceMessengerHandler
        fun senderConnection() = mServiceMessengerHandler
        fun loginTag() = mServiceMessengerHandler
        fun connectionListener() = mServiceMessengerHandler
    }

    private val loadingDialog by lazy { SmallLoadingDialog(this) }
    private val timeoutDialog by lazy { TimeoutDialog(this) }
    /**
     * The dialog is created on the first code-71 event and reused after that, so each screen holds
     * at most one.
     */
    private var loginPointDialogCopy: EMOtherLoginPointDialog? = null;
    // Whether this screen holds a binding to the trade service, to release at destroy
    private var serviceBound = false

    // ********************************** Abstract Methods *****************************************
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * The bar is changed only when the layout has a top_bar_nav view and the global setting
     * force_black reads 1 (0 when absent). In that case the bar shrinks to 40 dp and turns black;
     * otherwise it stays as inflated. This runs on every resume.
     */
    private fun hideNotch() {
        val topBar = findViewById<View>(R.id.top_bar_nav)
        if (topBar == null || Settings.Global.getInt(
                this.contentResolver,
                "force_black",
                0
            ) != 1
        ) return
        topBar.layoutParams = topBar.layoutParams.apply {
            height = DisplayUnits.dpToPx(40f)
        }
        topBar.setBackgroundColor(Color.BLACK)
    }

    /**
     * Runs fetch on a new thread and passes the body to listener.onSuccess. Any exception replaces
     * the result with the string "-1", so the listener gets a value in every case. With a non-null
     * activity the callback runs on that activity's UI thread; otherwise it runs on the worker
     * thread.
     */
    open fun asyncfetch(
        activity: Activity?,
        address: String?,
        listener: OnFetchCompleteListener
    ) {
        Thread(object : Runnable {

            var result: String? = null
            override fun run() {
                try {
                    result = fetch(address)
                } catch (e: Exception) {
                    e.printStackTrace()
                    result = "-1"
                }
                if (activity != null)
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener.onSuccess(result)
                        }
                    })
                else
                    listener.onSuccess(result)
            }
        }).start()
    }

    /**
     * Binding is skipped when mBound shows a connection already exists. serviceBound records
     * whether this instance's bindService succeeded, so onDestroy unbinds only what this screen
     * bound.
     */
    open fun doBindService() {
        if (!mBound) serviceBound = bindService(
            Intent(this, FxMobileTraderService::class.java),
            this,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Blocking HTTP GET with 10-second connect and read timeouts. It joins the lines without their
     * line breaks, so a body of several lines comes back as one. Android forbids network calls on
     * the main thread, so this runs through asyncfetch.
     */
    @Throws(Exception::class)
    fun fetch(address: String?): String? {
        val client = DefaultHttpClient()
        val httpParameters = client.params
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000)
        HttpConnectionParams.setSoTimeout(httpParameters, 10000)
        val response = client.execute(HttpGet(address))
        val `is` = response.entity.content
        val reader = BufferedReader(InputStreamReader(`is`))
        val sb = StringBuilder()
        var line: String? = null
        while (reader.readLine().also { line = it } != null) {
            sb.append(line)
        }
        `is`.close()

        return sb.toString()
    }

    fun hideLoadingDialog() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    /**
     * The isRegistered check stops a second call from failing, because EventBus rejects
     * registering the same subscriber twice.
     */
    open fun initialize() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * The order is language first, then bus registration, then super.onCreate, then the subclass
     * layout and initView. initData waits for onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageUtil.applyStoredLanguage(this)
        initialize()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    /**
     * Unregistering here matches the registration in initialize, so the bus no longer delivers
     * events to a destroyed screen. A screen that bound the trade service unbinds, and the next
     * screen to resume binds again.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (serviceBound) {
            unbindService(this)
            mBound = false
        }
        super.onDestroy()
    }

    /**
     * Events are delivered on the main thread, so the dialogs and sender calls below run on the UI
     * thread. Codes not listed fall through the when and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMessage(data: MessageEvent<*>) {

        when (data.code) {

            164 -> {
                // The dialog is shown only while sessionFlag is false and it is not already
                // visible, so repeated 164 events show it once.
                if (!App.getInstance().sessionFlag && !timeoutDialog.isShowing) timeoutDialog.show()
            }

            69 -> { // 帳戶登入事件

                val application = App.getInstance()

                // When logged in, a login goes to the service with the app's channel code, region
                // code and retry count. Otherwise code 67 is posted, which reloads the product
                // list.
                if (application.isLoggedIn) {

                    TradeMessageSender(mService, mServiceMessengerHandler).login(
                        application.channelCode,
                        application.regionCode,
                        null,
                        "1",
                        application.retryCount
                    )

                } else {

                    EventBus.getDefault().post(MessageEvent(67, ""))

                }

            }

            68 -> { // 發送query
                TradeMessageSender(mService, mServiceMessengerHandler).sendStatusQuery()
            }

            70 -> { // 訊號偵測

                val application = App.getInstance()

                // When logged in, a heartbeat goes to the service. When not, code 68 is posted,
                // which sends a status query instead.
                if (application.isLoggedIn)
                    TradeMessageSender(mService, mServiceMessengerHandler).sendHeartbeat()
                else EventBus.getDefault().post(MessageEvent(68, ""))

            }

            67 -> { // reload the product list
                StockSelection.getInstance().parseStockList(null)
                // With a null activity, ProductListCallback runs on the background fetch thread,
                // not the UI thread.
                asyncfetch(
                    null,
                    App.getInstance().productListUrl,
                    ProductListCallback()
                )
            }

            // 71 event shows loginPointDialog
            71 -> {
                // The dialog is built once from showFinish's result, and later 71 events reuse it.
                if (loginPointDialogCopy == null) {
                    val showFinish = showFinish()
                    Log.e("chat", "showFinish=$showFinish")
                    loginPointDialogCopy = showFinish.let { EMOtherLoginPointDialog(this, it) }
                }

                // The dialog shows only while sessionFlag is false and it is not already visible.
                // showOtherLoginPoint runs only when the dialog actually opens.
                if (!App.getInstance().sessionFlag) {
                    if (loginPointDialogCopy!!.isShowing == false) {
                        loginPointDialogCopy!!.show()
                        showOtherLoginPoint()
                    }
                }

            }

        }
    }

    override fun onResume() {
        super.onResume()
        hideNotch()

        val application = App.getInstance()

        // If serviceBindingEnabled is set, this binds the service, or skips the bind if one is
        // already bound. Otherwise, when ProductService.isServiceExisted reports true, an open
        // timeout dialog is hidden.
        if (application.serviceBindingEnabled) doBindService()
        else {
            val tim = ProductService.isServiceExisted()

            if (tim && timeoutDialog.isShowing) timeoutDialog.hide()
        }

        LanguageUtil.applyStoredLanguage(this)
    }

    /**
     * Stores the binder as the shared mService and marks it bound. It then sends message 0 with
     * islogin=true and with requestlogin taken from the launching intent (default true). replyTo
     * is set so the service answers through mServiceMessengerHandler. A failed send is only
     * logged, and code 67 is posted either way, so the product list reloads on every connect.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.e("Base", "onServiceConnected 绑定服务成功 ======================== ")
        mService = Messenger(service)
        mBound = true
        try {
            val bundle = Bundle()
            val intent = intent!!
            val bundle2: Bundle = intent.extras
                ?: Bundle()
            bundle.putBoolean("islogin", true)
            bundle.putBoolean("requestlogin", bundle2.getBoolean("requestlogin", true))
            val msg = Message.obtain(handler, 0)
            msg.data = bundle
            msg.replyTo = mServiceMessengerHandler
            mService!!.send(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventBus.getDefault().post(MessageEvent(67, ""));
    }

    /**
     * Only mService is cleared here. mBound stays true, so doBindService does not rebind until a
     * screen that bound the service is destroyed.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        mService = null
    }

    override fun onStart() {
        super.onStart()
        initData()
    }

    /**
     * From Android 6.0 on, this asks for write-storage permission with request code 100 and
     * returns if it is missing, so the picker does not open on that call. When permission is
     * granted, the image picker opens and its result returns through onActivityResult with
     * requestCode.
     */
    fun openAlbum(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            for (i in permissions.indices) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                        permissions,
                        100
                    )

                    return
                }
            }
        }

        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, requestCode)
    }

    protected fun setSwipeRefreshLayoutColor(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(
            R.color.blue2,
            R.color.blue2,
            R.color.blue2,
            R.color.blue2
        )
    }

    fun showLoadingDialog() {
        // startLoading runs only while the dialog is hidden, so repeated calls do not restart it.
        if (!loadingDialog.isShowing) {
            loadingDialog.startLoading(true)
        }
    }

    /**
     * Handler() with no Looper attaches to the thread that creates it. Here that is the thread
     * that first initializes BaseActivity's companion object.
     */
    class MessengeHandler : Handler() {
        override fun handleMessage(message: Message) {

            when (message.what) {

            }

        }
    }

}
