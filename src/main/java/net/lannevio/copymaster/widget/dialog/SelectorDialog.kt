/*
 * Shows a confirm/cancel dialog whose confirm button does not close it. onConfirm receives the
 * dialog itself, so the callback decides whether and when to dismiss. Cancel dismisses without
 * calling back.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.marketmaster.appdemo.mt4.R

class SelectorDialog(context: Context, val callback: Callback) : IDialog(context) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_selector)
		findViewById<TextView>(ViewIds.dialog_unit_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_unit_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // There is no dismiss here. A callback that never dismisses leaves the dialog
                // open, and each further tap calls it again.
                callback.onConfirm(this@SelectorDialog)
            }
        })
		setWidthRatio(0.9f)
	}

	interface Callback {
		fun onConfirm(dialog: SelectorDialog)
	}

}
