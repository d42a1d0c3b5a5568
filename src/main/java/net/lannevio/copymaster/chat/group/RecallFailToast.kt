/*
 * Shows a toast with the recall-failure message when run; usable wherever a Runnable is expected.
 */
package net.lannevio.copymaster.chat.group

import net.lannevio.copymaster.util2.ToastHelper
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 撤回失败时展示提示的Runnable
 */
object RecallFailToast : Runnable {
    override fun run() {
        ToastHelper.showToastResId(R.string.toast_recall_fail)
    }
}
