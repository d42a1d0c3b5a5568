/*
 * Builds the notice from the shared tips layout with only the confirm button left; its click
 * handler is the only way out and runs dismiss, logout, the event and the optional finish in that
 * order.
 */
package net.lannevio.copymaster.chat.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.widget.dialog.IDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.EventBus
import net.lannevio.copymaster.R.id as Ids

/**
 * "Logged in elsewhere": the account was logged in on another device, so this one is logged out
 * (event 34); with finish set the screen closes too.
 */
class EMOtherLoginPointDialog(private val activity: Activity, private val finish: Boolean) : IDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        // Back presses and outside taps cannot close it, so the confirm button is the only path to
        // the logout.
        setCancelable(false)
        findViewById<TextView>(Ids.dialog_tips_title).setText(R.string.other_login_title)
        findViewById<TextView>(Ids.dialog_tips_tips).setText(R.string.other_login_tips)
        findViewById<TextView>(Ids.dialog_tips_cancel).visibility = View.GONE
        findViewById<TextView>(Ids.dialog_tips_sure).setOnClickListener {
            // Dismissed first, so the dialog is gone before the activity may finish below.
            dismiss()
            App.getInstance().logout()
            EventBus.getDefault().post(MessageEvent(34, ""))
            if (finish) activity.finish()
        }
        setWidthRatio(0.9f)
    }
}
