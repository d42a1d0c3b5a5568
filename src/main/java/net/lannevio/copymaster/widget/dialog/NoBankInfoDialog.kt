/*
 * Shows the no-bank-info layout with two buttons. Add closes the dialog and then calls the
 * Listener, if one was set, and cancel only closes it. The listener has to be set before the user
 * taps add, because a later one is never told of earlier taps.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Tells that the account has no bank info yet and offers to add it.
 */
class NoBankInfoDialog(context: Context) : IDialog(context) {

    interface Listener {
        fun onAddBankClicked()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_no_bank_info)
        findViewById<TextView>(Ids.dialog_nbi_add).setOnClickListener {
            // dismiss runs first, so the dialog is already closing when onAddBankClicked opens
            // whatever comes next.
            dismiss()
            listener?.onAddBankClicked()
        }
        findViewById<TextView>(Ids.dialog_nbi_cancel).setOnClickListener { dismiss() }
    }
}
