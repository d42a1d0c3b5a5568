/*
 * Runs a foreground Android service that keeps a single SignalR hub connection for the app, driven
 * by intents that the companion object's helpers send with a RequestType extra. onStartCommand
 * routes each request type to a fresh login, a reconnect, a stop, or a hub task. LoginManager
 * reports results back through onTouristLogin or onAccountLogin, and both call startSignalR to
 * build and start the HubConnection. The connection, both managers and the cached state live in
 * the companion object, so every service instance shares them. The hub's error handler sends
 * control back into LoginManager to get a new token or log in again.
 */
package net.lannevio.copymaster.basic

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.InvalidHttpStatusCodeException
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.transport.LongPollingTransport

import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.MyLogger
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.cache.DataSyncManager
import net.lannevio.copymaster.cache.LoginManager
import net.lannevio.copymaster.cache.MemoryCache
import net.lannevio.copymaster.cache.SignalRPlatform
import net.lannevio.copymaster.util2.Logger2

import org.greenrobot.eventbus.EventBus

import java.lang.reflect.InvocationTargetException
import java.net.UnknownHostException

/**
 * Passed to LoginManager as its callback target, so a finished login comes back here and opens the
 * hub connection.
 */
class ProductService : Service(), LoginManager.LoginCallback {


    companion object {

        /**
         * Created at most once, on the first intent that reaches onStartCommand, and released in
         * onDestroy.
         */
        private var networkReceiver: NetworkChangeReceiver? = null

        /**
         * Reads the state cached by the stateChanged handler rather than asking the connection. It
         * stays false until the first transition to Connected is reported.
         */
        val isConnected get() = connectionState == ConnectionState.Connected

        /** Whether the service's hub connection is up (BaseActivity hides its timeout dialog then). */
        @JvmStatic
        fun isServiceExisted(): Boolean = isConnected

        private var connection: HubConnection? = null
        private var loginManager: LoginManager? = null
        private var hubManager: DataSyncManager? = null

        /**
         * Written only from the hub's error and stateChanged callbacks.
         */
        private var connectionState = ConnectionState.Disconnected

        /**
         * Compared with errorCounter in delayRestart, where the counter starts at 0. Failures 0, 1
         * and 2 each lead to a retry, and the third failure (counter 2) is the first to also post
         * event 164.
         */
        private const val maxRetries = 2

        @JvmStatic
        fun startLogin(context: Context?) {
            val service = Intent(context, ProductService::class.java)
            service.putExtra(ACTION_EXTRA, RequestType.LOG_IN)
            // On API 26 and later, startForegroundService expects the service to call
            // startForeground soon after it starts, which onCreate does. A null context turns the
            // call into a no-op.
            if (Build.VERSION.SDK_INT >= 26) context?.startForegroundService(service) else context?.startService(service)
        }

        /**
         * Returns 1 without doing anything while the hub is not connected, and 0 otherwise. The
         * payload is stored in MemoryCache under the current millisecond, and that stamp is the
         * key activeTask receives, so two calls in the same millisecond share a key.
         */
        fun sendRequest(context: Context, flag: RequestType, data: Any): Int {
            if (!isConnected) return 1
            val stamp = System.currentTimeMillis().toString()
            MemoryCache.put(stamp, data)
            val service = Intent(context, ProductService::class.java)
            service.putExtra(ACTION_EXTRA, flag)
            service.putExtra(REQUEST_EXTRA, stamp)
            // The task runs on the caller's thread only when the live connection reports
            // Connected. Otherwise the data stays cached and 0 is still returned.
            if (connection?.state == ConnectionState.Connected) {
                hubManager?.activeTask(flag, stamp)
            }
            return 0
        }

        private const val ACTION_EXTRA = "SIGNAL_A_ACTION"
        private const val REQUEST_EXTRA = "SIGNAL_A_REQUEST"

        fun reconnect(context: Context?, clearSession: Boolean = false) {
            if (clearSession) {
                // With clearSession, event 34 is posted and the app logs out before the RECONNECT
                // intent goes out.
                EventBus.getDefault().post(MessageEvent(34, ""))
                // 需要退出当前登录
                App.getInstance().logout()
            }
            val service = Intent(context, ProductService::class.java)
            service.putExtra(ACTION_EXTRA, RequestType.RECONNECT)
            if (Build.VERSION.SDK_INT >= 26) context?.startForegroundService(service) else context?.startService(service)
        }

        @JvmStatic
        fun resetAndLogin(context: Context?) {
            // Logging out first means LoginManager starts from a cleared session.
            App.getInstance().logout()
            startLogin(context)
        }

        fun stopService(context: Context?) {
            val service = Intent(context, ProductService::class.java)
            service.putExtra(ACTION_EXTRA, RequestType.STOP)
            // STOP goes through a start command rather than stopping the service. The connection
            // is torn down and the data cleared, but the service keeps running.
            if (Build.VERSION.SDK_INT >= 26) context?.startForegroundService(service) else context?.startService(service)
        }

    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= 26) {
            val CHANNEL_ID = "my_channel_01"
            val channel = NotificationChannel(CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT)

            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)

            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").build()

            // Notification id 1 keeps the service in the foreground, which the
            // startForegroundService calls above depend on.
            startForeground(1, notification)
        }

    }

    override fun onDestroy() {
        networkReceiver?.let {
            // The receiver is nulled as well, so a later instance registers a new one.
            unregisterReceiver(it)
            networkReceiver = null
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, fl: Int, startId: Int): Int {
        intent?.let {
            // A missing or unrecognised action extra is treated as RECONNECT.
            val type = it.getSerializableExtra(ACTION_EXTRA) as? RequestType ?: RequestType.RECONNECT
            if (type == RequestType.LOG_IN) {
                // A login always clears cached data and replaces the LoginManager, discarding any
                // old one.
                disconnectSignalR(true)
                loginManager = LoginManager(this)
                loginManager?.start()
            } else if (type == RequestType.RECONNECT && connection?.state == ConnectionState.Disconnected) {
                Logger2.log("[log-login] 重新连接")
                // The old connection is dropped without clearing data, and an existing
                // LoginManager is reused.
                disconnectSignalR(false)
                if (loginManager == null) {
                    loginManager = LoginManager(this)
                }
                loginManager?.start()
            } else if (type== RequestType.STOP) {
                // 关闭连接并清除所有数据
                disconnectSignalR(true)
            } else {
                // This branch also gets RECONNECT when the connection is null or not Disconnected.
                // A Connected one runs activeTask first, with whatever REQUEST_EXTRA the intent
                // holds, which may be null.
                if (connection?.state == ConnectionState.Connected) {
                    val stamp = it.getStringExtra(REQUEST_EXTRA)
                    hubManager?.activeTask(type, stamp)
                }
                // Every RECONNECT therefore ends in a login restart, whichever branch it took.
                if (type == RequestType.RECONNECT) {
                    Logger2.log("[log-login] 重新连接")
                    disconnectSignalR(false)
                    if (loginManager == null) {
                        loginManager = LoginManager(this)
                    }
                    loginManager?.start()
                }
            }

            // 监听网络变化
            if (networkReceiver == null) {
                // Registered only once across all requests, because the null check reads the
                // shared companion field.
                networkReceiver = NetworkChangeReceiver()
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                filter.addAction(Intent.ACTION_SCREEN_ON)
                filter.addAction(Intent.ACTION_SCREEN_OFF)
                registerReceiver(networkReceiver, filter)
            }
        }

        // If the process is killed, the system redelivers the last intent, which replays its
        // request type.
        return START_REDELIVER_INTENT
    }

    /**
     * The hub manager is released and nulled first, so the next connected callback builds a new
     * one. Data is cleared only for a login or a stop.
     */
    private fun disconnectSignalR(clearData: Boolean = false) {
        hubManager?.disconnect()
        hubManager = null
        connection?.stop()
        connection?.disconnect()
        if (clearData) {
            DataCache.clear()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTouristLogin(accessToken: String) {
        Logger2.log("[log-login] 类型类型:游客")
        // A tourist session uses type -1, which picks serverTime rather than userId in
        // startSignalR.
        startSignalR(accessToken, -1)
    }

    override fun onAccountLogin(token: String, type: Int) {
        // The new token is stored on the current account before connecting. Type 0 and other
        // values only get different log labels.
        App.getInstance().account?.accessToken = token
        Logger2.log("[log-login] 类型类型:" + if (type == 0) "体验" else "真实")
        startSignalR(token, type)
    }


    @Synchronized
    private fun startSignalR(token: String, type: Int, errorCounter: Int = 0) {
        Logger2.logConnection(
                "[log-conn] 启动Signal R 服务 ${connection?.state}"
        )

        // This guard skips any connection that is still connecting, connected or reconnecting.
        if (connection != null && connection?.state != ConnectionState.Disconnected) return // 连接可能已经开启

        GlobalScope.launch {
            try {
                // The platform component is loaded again on each attempt, before the connection is
                // built.
                Platform.loadPlatformComponent(SignalRPlatform())

                // Type 1 passes userId as getConnection's connectUrl, and every other type passes
                // serverTime.
                connection = getConnection(token, if (type == 1) App.getInstance().userId else App.getInstance().serverTime)

            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, including one thrown by the blocking start in getConnection,
                // schedules a delayed retry with the same token.
                delayRestart(token, type, errorCounter)
            }

        }
    }

    /**
     * All handlers are registered before start, so early events reach them. The async block waits
     * on the start future, and await returns the connection only after start completes.
     */
    private suspend fun getConnection(token: String, connectUrl: String) = GlobalScope.async {
        val connection = HubConnection(connectUrl, "access_token=$token", true, MyLogger())

        val proxy = connection.createHubProxy("tradeHub")
        connection.error { e ->
            connectionState = connection.state
            Logger2.log("[log-重新连接异常] ++++++++++++++++++\n${e.javaClass.simpleName} ${e.message}")

            when (e) {
                is InvalidHttpStatusCodeException -> {
                    when {
                        e.statusCode == 400 -> {
                            // 使用当前登录类型重新登录
                            Logger2.log("[log-error] 400")
                            // A 400 logs in again with the current account.
                            loginManager?.loginWith(App.getInstance().account)
                        }
                        e.statusCode == 401 -> {
                            Logger2.log("[log-error] 401 断开")
                            // A 401 refreshes the token while logged in, and otherwise starts a
                            // login with no account argument.
                            if (App.getInstance().isLoggedIn) {
                                loginManager?.refreshToken()
                            } else {
                                loginManager?.loginWith()
                            }
                        }
                        else -> {
                            Logger2.log("[log-error] 500 其它")
                            // Any other status code also logs in again with the current account.
                            loginManager?.loginWith(App.getInstance().account)
                        }
                    }
                }
                is InvocationTargetException -> {
                    Logger2.log("[log-error] ${e.targetException} : ${e.targetException.message}")
                    // The connection is dropped before re-authenticating, so startSignalR's
                    // Disconnected check lets a new one through.
                    connection.disconnect()
                    if (App.getInstance().isLoggedIn) {
                        loginManager?.refreshToken()
                    } else {
                        loginManager?.loginWith()
                    }
                }
                is UnknownHostException -> {
                    Logger2.logState("[log-state] ${connection.state}")
                    connection.disconnect()
                    // Posts event 164, the same event delayRestart posts once its retries reach
                    // the limit.
                    EventBus.getDefault().post(MessageEvent(164, ""))
                }
                else -> {
                    // 其它异常,可以考虑重新连接
                    loginManager?.start()

                }
            }

        }

        connection.stateChanged { oldState, newState ->
            Logger2.logState("[log-connect state] $oldState -> $newState")
            connectionState = newState
        }

        connection.connectionSlow {
            Logger2.log("[log-net state] 网络不稳定,MT4 高延迟")
        }

        connection.connected {
            // 连接后执行
            if (hubManager == null)
                // A DataSyncManager is only created when none exists; disconnectSignalR nulls it
                // so the next connect gets a new one.
                hubManager = DataSyncManager(object : DataSyncManager.SyncCallback {
                    override fun onConnected(proxy: HubProxy?) {
                    }

                    override fun refreshToken() {
                        loginManager?.refreshToken()
                    }

                })
            hubManager?.connect(proxy)
        }


        // Long polling is the transport, and get blocks this coroutine until the start handshake
        // finishes or throws.
        val future = connection.start(LongPollingTransport(connection.logger))
        future?.let { it.get() }
        connection
    }.await()


    private suspend fun delayRestart(token: String, type: Int, errorCounter: Int, timeout: Long = 10000) {
        // Posting the event does not stop retrying; the retry still follows after the delay.
        if (errorCounter >= maxRetries)// 重复错误多次
            EventBus.getDefault().post(MessageEvent(164, ""))
        // 等待一段时间后再重连
        delay(timeout)
        // A connection that came up during the wait cancels the retry; the default wait is 10000
        // ms.
        if (!isConnected)
            startSignalR(token, type, errorCounter + 1)
    }

}
