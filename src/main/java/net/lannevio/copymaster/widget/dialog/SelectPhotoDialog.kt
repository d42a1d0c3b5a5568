/*
 * Shows a bottom-anchored dialog with two photo options and a cancel button. Each option calls its
 * matching Callback method before dismissing, and cancel only dismisses. The views are wired in
 * onCreate, so they exist only once the dialog is shown.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.App
import net.lannevio.marketmaster.appdemo.mt4.R

class SelectPhotoDialog(context: Context, val callback: Callback)
	: IDialog(context, R.style.wheel_dialog2) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_photo_selector)
		findViewById<TextView>(ViewIds.dialog_spf_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.onOption1Selected()
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_spf_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.onOption2Selected()
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_spf_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

		val window = window
		val param = window?.attributes
		param?.gravity = Gravity.BOTTOM
		// The width is 95% of the app's recorded screen width, truncated toward zero, so 1080 px
		// gives 1026 px. The attributes are reassigned so the window applies them, and nothing
		// changes if there is no window.
		param?.width = (App.getInstance().screenWidth * 0.95f).toInt()
		window?.attributes = param
	}

	interface Callback {
		fun onOption1Selected()
		fun onOption2Selected()
	}

}
