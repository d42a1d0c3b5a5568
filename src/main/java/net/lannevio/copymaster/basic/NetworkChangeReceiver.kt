/*
 * Broadcast receiver that drives the market connection from screen and network events. On
 * screen-off it records the time and schedules a DisconnectTask on a shared Timer. A screen-on
 * within the grace period cancels that task, a later one reconnects, and after 15 minutes it
 * reconnects with the flag set. Any other broadcast reconnects while a network is available,
 * except the first. In every path the code either posts a MessageEvent, when the app uses an
 * event-bus connection, or calls ProductService; reconnect events set pushEnabled to false first.
 */
package net.lannevio.copymaster.basic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.util2.Logger2
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

/**
 * 监听亮屏、锁屏与网络变化，按锁屏时长断开或重连行情服务
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    private val timer = Timer()
    private var timerTask: TimerTask? = null
    /**
     * This stays at zero until the first screen-off, so a screen-on with no earlier screen-off is
     * treated as over 15 minutes off.
     */
    private var screenOffTimed = 0L
    /**
     * This is a grace period of 180000 ms. For example, a screen-on 60 s after screen-off cancels
     * the pending task, while one after 5 minutes (300000 ms) reconnects without the 15-minute
     * flag.
     */
    private var screenOffTimeOfRest = 3*60*1000L
    /**
     * This stays false until the first broadcast that finds a network available; that broadcast
     * only sets the field and does not reconnect.
     */
    private var noFirstConnect = false
    override fun onReceive(context: Context?, intent: Intent?) {
        when {
            intent?.action == Intent.ACTION_SCREEN_ON -> {
                Logger2.b("[log] 开屏重连")
                val now = System.currentTimeMillis()
                if (now-screenOffTimed<screenOffTimeOfRest) {
                    timerTask?.cancel()
                    timerTask = null
                    Logger2.b("[log] 取消断开任务")
                } else {
                    if (now-screenOffTimed > 15*60*1000) {
                        //锁屏15分钟再次亮屏     行情重连
                        if (App.getInstance().useEventBusConnection) {
                            App.getInstance().pushEnabled = false
                            EventBus.getDefault().post(MessageEvent(69, ""))
                        } else {
                            ProductService.reconnect(context, true)
                        }
                    } else {
                        if (App.getInstance().useEventBusConnection) {
                            App.getInstance().pushEnabled = false
                            EventBus.getDefault().post(MessageEvent(69, ""))
                        } else {
                            ProductService.reconnect(context)
                        }
                    }
                }
            }
            intent?.action == Intent.ACTION_SCREEN_OFF -> {
                Logger2.b("[log] 锁屏")
                screenOffTimed = System.currentTimeMillis()
                val task = DisconnectTask(context)
                timerTask = task
                // The task fires once after the grace period on the Timer's own thread unless a
                // screen-on cancels it first.
                timer.schedule(task, screenOffTimeOfRest)
            }
            else -> {
                val now = System.currentTimeMillis()
                val connectMgr = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connectMgr?.activeNetworkInfo?.isAvailable == true) {
                    if (noFirstConnect) {
                        Logger2.b("[log] 其它重连 ${intent?.action}")
                        if (App.getInstance().useEventBusConnection) {
                            App.getInstance().pushEnabled = false
                            EventBus.getDefault().post(MessageEvent(69, ""))
                        } else {
                            // The flag is true when the last screen-off was over 15 minutes ago.
                            ProductService.reconnect(context, now - screenOffTimed > 15*60*1000)
                        }
                    }
                    noFirstConnect = true
                }
            }
        }
    }

    class DisconnectTask(private val context: Context?) : TimerTask() {
        override fun run() {
            Logger2.b("[log] 执行 断开 MT5 连接")
            if (App.getInstance().useEventBusConnection) {
                EventBus.getDefault().post(MessageEvent(70, ""))
            } else {
                ProductService.stopService(context)
            }
        }
    }
}
