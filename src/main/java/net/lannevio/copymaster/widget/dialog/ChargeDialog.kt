/*
 * Uses the layout's cancel and confirm views. Cancel dismisses, while confirm only calls the
 * listener, so the dialog stays open unless the listener closes it. With no listener set, confirm
 * does nothing.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Tells that the wallet holds too little for a paid follow and offers the top-up; the screen's
 * listener decides what confirming does.
 */
class ChargeDialog(context: Context) : IDialog(context, R.style.wheel_dialog2) {

    interface OnConfirmListener {
        fun onChargeConfirmed()
    }

    private var listener: OnConfirmListener? = null

    /**
     * Only one listener is kept; a later call replaces it.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_charge)
        setSizeByRatio(0.8f, 0.3f)
        findViewById<TextView>(R.id.dialog_charge_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.dialog_charge_sure).setOnClickListener { listener?.onChargeConfirmed() }
    }
}
