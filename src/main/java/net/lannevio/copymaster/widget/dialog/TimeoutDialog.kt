/*
 * Asks the user to reconnect after a failed login renewal. The dialog cannot be cancelled and its
 * cancel button is gone, so the only way out is OK, which closes the dialog and then starts the
 * reconnect that App's featureFlagA7 chooses.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.EventBus
import net.lannevio.copymaster.R.id as Ids

/**
 * The connection's login could not be renewed (event 164): connecting again logs in anew over the
 * transport in use (event 69 on the MF connection, a fresh SignalR connection otherwise).
 */
class TimeoutDialog(context: Context) : IDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        setCancelable(false)
        findViewById<TextView>(Ids.dialog_tips_title).setText(R.string.timeout_title)
        findViewById<TextView>(Ids.dialog_tips_tips).setText(R.string.timeout_tips)
        findViewById<TextView>(Ids.dialog_tips_cancel).visibility = View.GONE
        findViewById<TextView>(Ids.dialog_tips_sure).setOnClickListener {
            dismiss()
            // With the flag set, the reconnect is only event 69 posted on the default EventBus,
            // and whatever subscribes there does the work. In both branches the dialog is already
            // dismissed.
            if (App.getInstance().featureFlagA7) EventBus.getDefault().post(MessageEvent(69, ""))
            else ProductService.reconnect(context, true)
        }
        setWidthRatio(0.9f)
    }
}
