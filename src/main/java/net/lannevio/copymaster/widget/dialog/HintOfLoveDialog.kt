/*
 * Prompts a visitor to register or sign in. Each button first dismisses the dialog and then starts
 * the matching screen from the dialog's context; the width is set to 90% of the screen width after
 * the content is in place.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.marketmaster.appdemo.mt4.R

class HintOfLoveDialog(context: Context) : IDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_hint_of_love)
        findViewById<TextView>(ViewIds.dialog_hol_reg).setOnClickListener {
            dismiss()
            RegisterActivity.launcher.start(context)
        }
        findViewById<TextView>(ViewIds.dialog_hol_login).setOnClickListener {
            dismiss()
            LogInActivity.LAUNCHER.launch(context, 1)
        }
        setWidthRatio(0.9f)
    }
}
