/*
 * Payment callbacks: pay info, a result flag with its message, and cancellation.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.PayInfo

interface PayView : LoadFailed {
    fun showPayInfo(info: PayInfo)

    fun showPayResult(flag: String, msg: String)

    fun onPayCancelled()
}
