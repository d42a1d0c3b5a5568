/*
 * Shows a withdrawal screen with the free margin and bank card supplied by WithdrawalPresenter,
 * and sends the entered amount and remark to the presenter. Each request opens a loading dialog
 * that the presenter's callbacks close again: clearCapital on success, onLoadFailed on failure.
 * The loadData call in initData is what later fills the amount through showCapital.
 */
package net.lannevio.copymaster.activity.capital

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.R.id as ViewIds
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.WithdrawalView
import net.lannevio.copymaster.basic.showToast
import net.lannevio.copymaster.bean.Capital
import net.lannevio.copymaster.capital.presenter.WithdrawalPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 提款页面
 */
class WithdrawalActivity : BasicMvpActivity<WithdrawalPresenter>(), WithdrawalView {

    companion object {
        /**
         * Passes no extras; the screen gets all its data from the presenter.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawalActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_withdrawal

    override fun showCapital(data: Capital) {
        // Shows free margin with two decimals, e.g. 1234.5 becomes "1234.50", replacing the "0.00"
        // placeholder set in initView.
        findViewById<TextView>(ViewIds.withdrawal_money).text = "%.2f".format(data.margin_free)
    }

    override fun clearCapital() {
        // This is the success callback of a withdrawal request, and it closes the dialog opened by
        // the submit click.
        showToast(R.string.req_withdrawal_success)
        hideLoadingDialog()
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        // Code 1 uses a fixed message, and code 2 shows the text sent with the failure, so it
        // expects msg to be non-null. Any other code only closes the dialog.
        when (code) {
            1 -> showToast(R.string.not_found_service)
            2 -> showToast(msg!!)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        with(findViewById<TextView>(ViewIds.top_bar_title)) {
            text = getString(R.string.withdrawal)
        }
        findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener { finish() }

        with(findViewById<TextView>(ViewIds.withdrawal_money)) {
            text = "0.00"
        }

        with(findViewById<TextView>(ViewIds.withdrawal_card)) {
            text = presenter!!.getBankCard(this@WithdrawalActivity)
        }
    }

    override fun initData() {
        with(findViewById<TextView>(ViewIds.withdrawal_submit)) {
            setOnClickListener {
                val s = this@WithdrawalActivity.findViewById<EditText>(ViewIds.withdrawal_total).text.toString()
                // An empty amount stops here before the dialog opens, so no request is sent and
                // there is nothing to hide.
                if (s.isEmpty()) {
                    showToast(R.string.input_withdrawal_price)
                    return@setOnClickListener
                }
                val m = this@WithdrawalActivity.findViewById<EditText>(ViewIds.withdrawal_mark).text.toString()
                showLoadingDialog()
                presenter!!.withdrawal(s, m)
            }
        }

        presenter?.loadData()
    }

    override fun createPresenter(): WithdrawalPresenter? {
        return WithdrawalPresenter(this)
    }
}
