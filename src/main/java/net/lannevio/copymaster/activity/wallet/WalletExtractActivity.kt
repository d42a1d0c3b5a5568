/*
 * Runs the wallet withdrawal screen, which shows the logged-in user's wallet points, their dollar
 * value, the account name and the account id, all read from App.getInstance().loginParam.
 * walletRatio is the shared state that turns points into dollars for the shown value, the live
 * hint and the balance check. The presenter can replace it through setWithdrawAmount. initView
 * wires the input watcher and the submit button, then asks the presenter for pay methods. After a
 * submit, the presenter answers through clearBankInfo on success or onLoadFailed on failure, and
 * both of these close the loading dialog.
 */
package net.lannevio.copymaster.activity.wallet

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.activity.account.AddBankInfoActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.WalletExtractView
import net.lannevio.copymaster.bean.BankInfo
import net.lannevio.copymaster.presenter.wallet.WalletExtractPresenter
import net.lannevio.copymaster.widget.dialog.NoBankInfoDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import java.util.Locale

class WalletExtractActivity: BasicMvpActivity<WalletExtractPresenter>(), WalletExtractView {

    override fun getLayoutId(): Int = R.layout.activity_wallet_extract

    override fun createPresenter(): WalletExtractPresenter? = WalletExtractPresenter(this)

    override fun initData() {

    }

    /**
     * Built on first access only; its listener opens AddBankInfoActivity for a result tagged with
     * REQUEST_CODE_ADD_BANK.
     */
    private val nbiDialog: NoBankInfoDialog by lazy {
        NoBankInfoDialog(this).apply {
            this.setListener(object : NoBankInfoDialog.Listener {
                override fun onAddBankClicked() {
                    startActivityForResult(Intent(context, AddBankInfoActivity::class.java), REQUEST_CODE_ADD_BANK)
                }
            })
        }
    }

    /**
     * Used for every points-to-dollars conversion until the presenter calls setWithdrawAmount with
     * another ratio.
     */
    private var walletRatio = 100f

    /**
     * Stores the new ratio and redraws the dollar value, so the shown balance matches the ratio
     * that the submit check will use.
     */
    override fun setWithdrawAmount(ratio: Float) {
        println("onChangeWalletRatio $ratio")
        this.walletRatio = ratio
        //币种汇率变更时要重新显示
        val b = App.getInstance().loginParam
        findViewById<TextView>(Ids.wallet_extract_points_price).text = String.format("$ %.2f", b.getWalletAmount(walletRatio))
    }

    override fun initView() {
        findViewById<TextView>(Ids.top_bar_title).text = getString(R.string.wallet_extract)
        findViewById<ImageView>(Ids.top_bar_back).setOnClickListener {
            finish()
        }
        val b = App.getInstance().loginParam
        findViewById<TextView>(Ids.wallet_extract_now_points).text = b.wallet.toString()
        findViewById<TextView>(Ids.wallet_extract_points_price).text = String.format("$ %.2f", b.getWalletAmount(walletRatio))

        findViewById<TextView>(Ids.wallet_extract_account).text = b.name
        findViewById<TextView>(Ids.wallet_extract_bank_code).text = b.accountId

        findViewById<EditText>(Ids.wallet_extract_amounts).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val v = s?.toString()
                if(!v.isNullOrEmpty()) {
                    findViewById<TextView>(Ids.wallet_extract_tips).visibility = View.VISIBLE
                    val amount = ToastUtils.parseAmount(v)
                    val p = v.indexOf(".")
                    // For "12.5", p=2 and length-3=1, so the hint shows; for "12.345", p=2 is
                    // below 3, so the text is rewritten with two decimals. That setText fires this
                    // watcher again, and the new text has at most two decimals, so it reaches the
                    // hint branch instead of looping.
                    if(p < 0 || p >= v.length - 3) {
                        //没有小数
                        //有小数 但是小数位数少于3位
                        findViewById<TextView>(Ids.wallet_extract_tips).text =
                            String.format(getString(R.string.wallet_extract_tips_8), b.getWalletPointByAmount(amount, walletRatio))
                    }else {
                        //小数位数大于2位
                        findViewById<EditText>(Ids.wallet_extract_amounts).setText(
                            String.format(
                                Locale.US,
                                "%.2f",
                                amount
                            )
                        )
                    }
                }else {
                    // INVISIBLE rather than GONE, so the hint keeps its space and the layout does
                    // not shift while typing.
                    findViewById<TextView>(Ids.wallet_extract_tips).visibility = View.INVISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        // The balance check runs before the minimum of 100, so an amount that is too large always
        // gets the balance message.
        findViewById<TextView>(Ids.wallet_extract_submit).setOnClickListener {
            val vvv = findViewById<EditText>(Ids.wallet_extract_amounts).text.toString()
            val amounts = ToastUtils.parseAmount(vvv)
            if(amounts > App.getInstance().loginParam.getWalletAmount(walletRatio)) {
                //金额不足
                ToastUtils.showToast(this, R.string.withdrawal_balance_tips)
            }else if(amounts < 100) {
                //100起提
                ToastUtils.showToast(this, R.string.withdrawal_tips_14)
            }else {
                // Sends the raw typed text rather than the parsed amount. The dialog stays up
                // until clearBankInfo or onLoadFailed hides it.
                showLoadingDialog()
                presenter?.submitOutcome(vvv)
            }
        }

        presenter?.loadPayMethod()
    }

    override fun showBankInfo(data: BankInfo) {
    }

    /**
     * Serves as the success path of submitOutcome: it hides the loading dialog, shows a toast and
     * closes the screen.
     */
    override fun clearBankInfo() {
        hideLoadingDialog()
        ToastUtils.showToast(this, R.string.withdrawal_tips_15)
        finish()
    }

    /**
     * Code 1 shows the server's message and -1 shows a generic service error. Any other code only
     * hides the loading dialog.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        when (code) {
            1 -> ToastUtils.showToast(this, msg!!)
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
        }
    }

    companion object {
        private const val REQUEST_CODE_ADD_BANK = 0x1001
        /**
         * Opens this screen with a plain startActivity, with no extras and no result expected.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WalletExtractActivity::class.java))
        }
    }
}
