/*
 * Prompts a user who is not logged in, reusing the dialog_hint_of_love layout with its title and
 * register text replaced in code. The register button dismisses and opens registration. The login
 * button dismisses and starts LogInActivity through its LAUNCHER with 1.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.marketmaster.appdemo.mt4.R

class LoginPromptDialog(context: Context) : IDialog(context) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The title feature must be removed before setContentView; requesting a window feature
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.dialog_hint_of_love)
		// Views are found through ViewIds, so these ids must exist in dialog_hint_of_love.
		// Otherwise findViewById returns null and the call fails.
		findViewById<TextView>(ViewIds.dialog_tv_title).text = context.getString(R.string.tips_no_login)
		findViewById<TextView>(ViewIds.dialog_hol_reg).text = context.getString(R.string.register)
		findViewById<TextView>(ViewIds.dialog_hol_reg).setOnClickListener(object : View.OnClickListener {

			override fun onClick(v: View) {
				// Dismissed before launching so the dialog does not stay attached to a context
				// that is moving to another screen.
				dismiss()
				RegisterActivity.launcher.start(context);
			}

		});
		findViewById<TextView>(ViewIds.dialog_hol_login).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                dismiss()
				LogInActivity.LAUNCHER.launch(context, 1)
			}

		});
		setWidthRatio(0.9f)
	}

}
