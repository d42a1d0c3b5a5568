/*
 * Withdraw screen callbacks: the balance, pay detail, and notices of success or failure.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.PayInfo

interface WithdrawView : LoadFailed {
    fun setBalance(balance: Float)

    fun showPayDetail(pay: PayInfo)

    fun onWithdrawSuccess()

    fun onWithdrawFailed()
}
