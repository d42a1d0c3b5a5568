/*
 * Bank screen callbacks: show bank info, set a withdraw amount, or clear.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.BankInfo

interface BankView : LoadFailed {
    fun showBankInfo(bank: BankInfo)

    fun setWithdrawAmount(balance: Float)

    fun clearBankInfo()

}
