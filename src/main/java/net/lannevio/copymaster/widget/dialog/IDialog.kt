/*
 * Base dialog whose helpers size the window from screen dimensions held by the app singleton,
 * writing the changed attributes back to the window. Both helpers change nothing when there is no
 * window.
 */
package net.lannevio.copymaster.widget.dialog

import android.app.Dialog
import android.content.Context
import net.lannevio.copymaster.basic.App

/**
 * 弹窗基类，按屏幕尺寸比例设置弹窗大小
 */
open class IDialog : Dialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /** 按屏幕短边、长边的比例设置弹窗宽、高*/
    fun setSizeByRatio(widthRatio: Float, heightRatio: Float) {
        val lpDialog = window?.attributes
        var screenWidth = App.getInstance().screenWidth
        var screenHeight = App.getInstance().screenHeight
        // The swap makes screenWidth the short side, so a 2340x1080 screen with ratios 0.9 and 0.5
        // gives a 972 by 1170 window.
        if (screenWidth >= screenHeight) {
            screenWidth = screenHeight.also { screenHeight = screenWidth }
        }
        lpDialog?.width = (screenWidth * widthRatio).toInt()
        lpDialog?.height = (screenHeight * heightRatio).toInt()
        window?.attributes = lpDialog
    }

    /**
     * Unlike setSizeByRatio, this uses the raw screen width, so in landscape the ratio applies to
     * the long side.
     */
    fun setWidthRatio(widthRatio: Float) {
        val lpDialog = window?.attributes
        lpDialog?.width = (App.getInstance().screenWidth * widthRatio).toInt()
        window?.attributes = lpDialog
    }
}
