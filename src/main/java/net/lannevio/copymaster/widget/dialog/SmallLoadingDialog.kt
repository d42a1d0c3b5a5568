/*
 * Shows a small centered loading dialog with a spinning icon that can close itself after a
 * timeout. startLoading shows the dialog, starts the animation and may schedule a TimerTask on a
 * background Timer. When that task fires, it posts to the Handler, which shows a toast and
 * dismisses the dialog. dismiss cancels any pending task, and the dismiss listener stops the icon
 * animation.
 */
package net.lannevio.copymaster.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import java.util.Timer
import java.util.TimerTask
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.marketmaster.appdemo.mt4.R

/*
小弹窗的loading动画
 */
class SmallLoadingDialog(val activity: Activity) : IDialog(activity, R.style.small_dialog) {
    /**
     * Holds the pending auto-close task so dismiss can cancel it; it is null when none is
     * scheduled.
     */
    private var timerTask: TimerTask? = null
    private val timer: Timer = Timer()
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object :
        Handler() {
        // Runs on the Looper of the thread that built the Handler, so the toast and dismiss happen
        // there rather than on the Timer thread.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            ToastUtils.show(activity, R.string.not_found_service)
            if (!activity.isFinishing) {
                dismiss()
            }
        }
    }

    /**
     * 设置窗口的动画和透明度
     */
    private fun applyWindowStyle() {
        window?.setWindowAnimations(R.style.dialog_running)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.alpha = 1.0f
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }

    //关闭对话框
    override fun dismiss() {
        // The timeout is cancelled before anything else, so a closed dialog does not toast later.
        timerTask?.cancel()
        timerTask = null
        if (!activity.isFinishing) {
            super.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_small_loading)
        setCanceledOnTouchOutside(false)
        applyWindowStyle()
        setOnDismissListener { findViewById<ImageView>(Ids.dialog_run_icon).clearAnimation() }
        //消费所有的按键事件
        setOnKeyListener(ConsumeKeyListener)
        setSizeByRatio(0.25f, 0.15f)
    }

    fun startLoading(isAutoClose: Boolean, canBeBack: Boolean = false) {
        // On first use, show() runs onCreate, which installs ConsumeKeyListener; the listener is
        // swapped only after that, so canBeBack=true is not overwritten.
        show()
        val animation = AnimationUtils.loadAnimation(activity, R.anim.loading)
        animation.interpolator = LinearInterpolator()
        findViewById<ImageView>(Ids.dialog_run_icon).startAnimation(animation)
        if (canBeBack) {
            setOnKeyListener(PassKeyListener)
        }
        if (isAutoClose) {
            // Fires once after 15000 ms; the isShowing check skips the toast if the dialog has
            // already closed.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    if (isShowing) {
                        handler.sendEmptyMessage(1)
                    }
                }
            }.also { timerTask = it }, 15000)
        }
    }

    /**
     * Returning true marks every key, Back included, as handled, so keys cannot cancel the dialog.
     */
    private object ConsumeKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return true
        }
    }

    /**
     * Returning false leaves keys to default handling, so Back can cancel the dialog.
     */
    private object PassKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }
    }
}
