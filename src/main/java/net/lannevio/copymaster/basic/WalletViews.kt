/*
 * Gives wallet-screen names to existing view interfaces through typealiases, which create no new
 * types: a class implementing BankView already is a WalletExtractView, and the same holds for each
 * pair. WalletChargeView is the only new interface here.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.PayInfo

typealias WalletExtractView = BankView
typealias WalletRecordDetailView = RecordDetailView
typealias CapitalCollectView = CapitalBlotterView
typealias CapitalListView = CapitalItemView
typealias WithdrawalView = CapitalView
typealias AddBankInfoView = CountryView
typealias DepositView = PayView
typealias PerfectBankView = UpdateFileView

/** The wallet top-up screen: pay ways, the points-to-price ratio and the submitted charge. */
interface WalletChargeView : LoadFailed {
    fun showPayDetail(pay: PayInfo)
    fun setBalance(balance: Float)
    fun onWalletRatioLoaded()
    fun showError(code: Int, msg: String?)
    fun onChargeSubmitted()
}
