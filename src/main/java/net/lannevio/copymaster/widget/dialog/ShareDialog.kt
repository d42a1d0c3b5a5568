/*
 * Shows a bottom-anchored share sheet that turns a tap on one of six target buttons into an
 * integer index for a listener. Each target calls onShareTargetSelected with a fixed index, 0
 * through 5 in the order wired below, and then dismisses; cancel only dismisses. The listener is
 * read at click time, so it may be set before or after the dialog is shown. With no listener set,
 * a tap just closes the dialog.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.App
import net.lannevio.marketmaster.appdemo.mt4.R

class ShareDialog(mContext: Context) : IDialog(mContext, R.style.wheel_dialog2) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_share)
		// The indexes are positional and not derived from the view, so adding or reordering
		// buttons means keeping the receiver's mapping of 0 to 5 in step.
		findViewById<TextView>(ViewIds.dialog_share_qq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelected?.onShareTargetSelected(0)
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_share_weChat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelected?.onShareTargetSelected(1)
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_share_sina).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelected?.onShareTargetSelected(2)
				dismiss()
			}
		})
		findViewById<TextView>(ViewIds.dialog_share_qzone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelected?.onShareTargetSelected(3)
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_share_circle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelected?.onShareTargetSelected(4)
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_share_aliPay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSelected?.onShareTargetSelected(5)
                dismiss()
            }
        })
		findViewById<TextView>(ViewIds.dialog_share_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

		val window = window
		val param = window?.attributes
		param?.gravity = Gravity.BOTTOM
		// The sheet takes the full app screen width with a content-driven height, so it spans edge
		// to edge at the bottom. The attributes object is written back for the window to take
		// effect.
		param?.width = App.getInstance().screenWidth
		param?.height = ViewGroup.LayoutParams.WRAP_CONTENT
		window?.attributes = param
	}

	private var onSelected: OnSelected? = null

	fun getOnSelected(): OnSelected? {
		return onSelected
	}

	fun setOnSelected(onSelected: OnSelected?) {
		this.onSelected = onSelected
	}


	interface OnSelected {

		fun onShareTargetSelected(target: Int)

	}

}
