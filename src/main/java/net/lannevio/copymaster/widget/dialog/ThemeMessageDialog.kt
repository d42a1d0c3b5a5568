/*
 * Shows a message layout with no title and one button that closes it, sized through IDialog's
 * setSizeByRatio.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/** Tells that the application to become a listed trader was sent and waits for review. */
class ThemeMessageDialog(context: Context) : IDialog(context, R.style.wheel_dialog2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android accepts window features only before content is set, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_theme_message)
        setSizeByRatio(0.8f, 0.3f)
        findViewById<TextView>(R.id.dialog_theme_sure).setOnClickListener { dismiss() }
    }
}
