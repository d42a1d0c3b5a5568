/*
 * Lets the logged-in user edit their strategy explanation and save it through the trader service.
 * initView fills the editor with the stored summary and wires the save button. The button
 * validates the text and sends it with the user's access token and account id. On success it
 * writes the text back into the shared login parameters before closing.
 */
package net.lannevio.copymaster.activity.strategy

import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_strategy_explain.*
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Edits the strategy explanation (summary) of the logged-in user.
 * @see StrategyActivity
 */
class StrategyExplainActivity : BaseActivity() {

    override fun initView() {
        top_bar_title.text = getString(R.string.strategy_explain)
        top_bar_back.setOnClickListener { finish() }
        top_bar_right.setOnClickListener {
            val speak = se_edit.text.toString()
            // Validation runs before any network call: empty text is rejected, and so is text over
            // 300 characters, e.g. 301 characters shows the limit message while exactly 300
            // passes.
            if (TextUtils.isEmpty(speak)) {
                ToastUtils.show(this, R.string.strategy_explain_not_null)
                return@setOnClickListener
            }
            if (speak.length > 300) {
                ToastUtils.show(this, getString(R.string.strategy_explain_300))
                return@setOnClickListener
            }
            // Without an app instance or login parameters the click does nothing and no loading
            // dialog is shown.
            val app = App.getInstance() ?: return@setOnClickListener
            val param = app.loginParam ?: return@setOnClickListener
            showLoadingDialog()
            service.updateSummary(param.accessToken, param.accountId, speak, "")
                    .a(object : ApiCallback<IResult<String>>() {
                        // The loading dialog is hidden once any response or error arrives.
                        override fun onSuccess(call: t.b<IResult<String>>, response: t.m_2<IResult<String>>) {
                            hideLoadingDialog()
                            // The saved message appears only when response.e() holds and the body
                            // is non-null and reports success; a failed body shows its own
                            // message, and any other case just closes the dialog.
                            if (response.e()) {
                                val body = response.a()
                                if (body != null) {
                                    if (body.isSuccessful) {
                                        ToastUtils.show(this@StrategyExplainActivity, R.string.saved_success)
                                        // Updating the cached summary means StrategyActivity and
                                        // later visits to this editor read the new text without
                                        // asking the server again.
                                        App.getInstance().loginParam.summary = speak
                                        hideLoadingDialog()
                                        finish()
                                    } else {
                                        ToastUtils.show(this@StrategyExplainActivity, body.message)
                                    }
                                }
                            }
                        }

                        override fun onError() {
                            hideLoadingDialog()
                            ToastUtils.show(this@StrategyExplainActivity, R.string.not_found_service)
                        }
                    })
        }
        se_edit.setText(App.getInstance().loginParam.summary)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_strategy_explain
    }

    override fun initData() {

    }

    /**
     * trader service.
     */
    private val service by lazy { App.getInstance().retrofit.a(TraderApi::class.java) }

    override fun showFinish(): Boolean {
        return true
    }

}
