/*
 * Shows a confirm-style prompt. Cancel and close only dismiss it, while confirm hands the dialog
 * to the callback without dismissing it, so the receiver decides when to close it.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 成为交易员对话框 (Dialog to hint user to be trader)
 */
class BecomeTraderDialog(context: Context) : IDialog(context, R.style.wheel_dialog2) {

    interface YMCallback {
        /** 点击确定*/
        fun onConfirm(dialog: BecomeTraderDialog)
    }

    /**
     * Null until a caller assigns it; with no callback, the confirm control does nothing.
     */
    var callback: YMCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_become_trader)
        setWidthRatio(0.9f)
        findViewById<TextView>(ViewIds.dialog_bt_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(ViewIds.dialog_bt_sure).setOnClickListener {
            callback?.onConfirm(this)
        }
        findViewById<ImageView>(ViewIds.dialog_bt_close).setOnClickListener { dismiss() }
    }
}
