/*
 * Screen for applying to become a trader, driven by a TraderIssuePresenter that reports back
 * through the TraderIssueView callbacks. initData either disables submit at once or requests the
 * config. onLoadConfig then enables submit and wires it to a confirmation dialog, which triggers
 * the apply request. Success disables submit and shows a message dialog. Both dialogs are built
 * lazily on first use and reused afterwards.
 */
package net.lannevio.copymaster.activity.listed

import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.TraderIssueView
import net.lannevio.copymaster.presenter.trader.TraderIssuePresenter
import net.lannevio.copymaster.widget.dialog.BecomeTraderDialog
import net.lannevio.copymaster.widget.dialog.ThemeMessageDialog
import net.lannevio.marketmaster.appdemo.mt4.R

class ListedIssueActivity : BasicMvpActivity<TraderIssuePresenter>(), TraderIssueView {


    /**
     * Built on the first getBecomeTraderDialog call. Confirming shows the loading dialog before
     * the presenter request, so it stays up until onApplyToTraderSuccess hides it.
     */
    private val becomeTraderDialogDelegate = lazy {
        BecomeTraderDialog(this).apply {
            callback = (object : BecomeTraderDialog.YMCallback {

                override fun onConfirm(dialog: BecomeTraderDialog) {
                    showLoadingDialog()
                    presenter?.applyToTrader()
                    this@apply.dismiss()
                }
            })
        }
    }

    private val tmDialogDelegate = lazy {
        ThemeMessageDialog(this)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        // Only code 1 shows the message; any other code is ignored with no feedback.
        when (code) {
            1 -> ToastUtils.showToast(this, msg!!)
        }
    }

    override fun onLoadConfig(b: Int) {
        // Applying is allowed only for status -1 or 2; for example, b = 0 leaves the button
        // disabled.
        findViewById<TextView>(R.id.li_submit).isEnabled = b == -1 || b == 2
        // Replaces the listener set in initView, so clicks now also check trader type and status.
        findViewById<TextView>(R.id.li_submit).setOnClickListener {
            val app = App.getInstance()
            if (app.isDemoAccount()) {
                ToastUtils.showToast(this, getString(R.string.listed_issue_tips))
                return@setOnClickListener
            }
            if (App.getInstance().loginParam?.traderType == 2) {
                ToastUtils.showToast(this, getString(R.string.listed_issue_tips2))
                return@setOnClickListener
            }
            if (b == -1 || b == 2) {
                if (!getBecomeTraderDialog().isShowing) getBecomeTraderDialog().show()
            }
        }
    }

    override fun initData() {
        // A logged-in user with trader type 1 gets a disabled button and no config request, so
        // onLoadConfig never runs for them.
        if (App.getInstance().isLoggedIn() && App.getInstance().loginParam.traderType == 1) {
            findViewById<TextView>(R.id.li_submit).isEnabled = false
            return
        }
        presenter?.loadConfig()
    }

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.listed_issue)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener {
            finish()
        }
        // Until onLoadConfig replaces it, this listener only warns demo accounts and otherwise
        // does nothing.
        findViewById<TextView>(R.id.li_submit).setOnClickListener {
            if (App.getInstance().isDemoAccount()) {
                ToastUtils.showToast(this, getString(R.string.listed_issue_tips))
                return@setOnClickListener
            }
        }
    }

    private fun getBecomeTraderDialog(): BecomeTraderDialog = becomeTraderDialogDelegate.value

    private fun getTmDialog(): ThemeMessageDialog = tmDialogDelegate.value
    override fun onApplyToTraderSuccess() {
        hideLoadingDialog()
        findViewById<TextView>(R.id.li_submit).isEnabled = false
        if (!getTmDialog().isShowing) getTmDialog().show()
    }

    override fun createPresenter(): TraderIssuePresenter? = TraderIssuePresenter(this)

    override fun getLayoutId() = R.layout.activity_listed_issue
}
