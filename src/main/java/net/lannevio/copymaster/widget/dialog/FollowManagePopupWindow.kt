/*
 * Inflates a two-entry menu popup that forwards each tap to the callback and then dismisses
 * itself, whether or not a callback is set. Being focusable and outside-touchable with a
 * transparent background, it closes on an outside touch or a back press.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 跟单管理-按钮点击弹窗
 *
 */
class FollowManagePopupWindow(context: Context) : PopupWindow(context) {

    interface YMCallback {
        /** 查看跟单设置*/
        fun onSettingsClick()

        /** 查看跟单单量*/
        fun onPositionsClick()
    }

    var callback: YMCallback? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.pop_follow_manage, null, false)
        view.findViewById<TextView>(R.id.pop_fm_settings).setOnClickListener {
            callback?.onSettingsClick()
            dismiss()
        }
        view.findViewById<TextView>(R.id.pop_fm_positions).setOnClickListener {
            callback?.onPositionsClick()
            dismiss()
        }
        contentView = view
        // Only the width is fixed, at 120 dp converted to pixels for the device density.
        width = Convert.dp2px(context, 120f)
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        update()
    }
}
