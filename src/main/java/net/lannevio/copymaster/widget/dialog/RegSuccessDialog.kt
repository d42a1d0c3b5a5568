/*
 * Shows the registration-success layout in the wheel_dialog2 style. Its one button only dismisses,
 * so anything that follows depends on a dismiss listener the caller sets.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 模拟账户开户成功: the account and its password go to the e-mail given; OK closes the dialog (the
 * screen's dismiss listener goes on to the login).
 */
class RegSuccessDialog(context: Context) : IDialog(context, R.style.wheel_dialog2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reg_success)
        findViewById<TextView>(R.id.dialog_reg_success_ok).setOnClickListener { dismiss() }
    }
}
