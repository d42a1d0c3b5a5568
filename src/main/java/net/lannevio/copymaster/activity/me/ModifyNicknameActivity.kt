/*
 * Lets the user change the account nickname. initData prefills the field from the cached login
 * parameters. On submit, unchanged input is skipped and lengths outside 2 to 12 are rejected;
 * other input goes to the account API with the cached token and account id. Only a successful
 * result updates the cached nickname and closes the screen, so the local value never runs ahead of
 * the server.
 */
package net.lannevio.copymaster.activity.me

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.api.AccountApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IResult
import net.lannevio.marketmaster.appdemo.mt4.R
import t.b
import t.m_2

class ModifyNicknameActivity : BaseActivity() {
    /**
     * Built on the first submit and reused for later ones.
     */
    private val service by lazy {
        App.getInstance().retrofit.a(AccountApi::class.java)
    }

    override fun initData() {
        val loginParam = App.getInstance().loginParam
        findViewById<EditText>(ViewIds.modify_nickname).setText(loginParam.nickName)
    }

    override fun getLayoutId() = R.layout.activity_modify_nickname

    override fun initView() {
        val title: TextView = findViewById(ViewIds.top_bar_title)
        title.text = getString(R.string.setup_nickname)
        val back: ImageView = findViewById(ViewIds.top_bar_back)
        back.setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.modify_nickname_submit).setOnClickListener {
            val edt = findViewById<EditText>(ViewIds.modify_nickname)
            val nick_name = edt.text.toString()
            val loginParam = App.getInstance().loginParam
            // Submitting the current nickname unchanged does nothing: there is no request and no
            // toast.
            if (loginParam.nickName == nick_name) {
                return@setOnClickListener
            }
            // Bounds are inclusive and count the String's UTF-16 chars: "A" is rejected, a
            // 12-character name is accepted, and 13 characters are rejected.
            if (nick_name.length in 2..12) {
                showLoadingDialog()
                service.modifyNickname(loginParam.accessToken, loginParam.accountId, nick_name).a(object : ApiCallback<IResult<String>>() {
                    override fun onSuccess(call: b<IResult<String>>, response: m_2<IResult<String>>) {
                        hideLoadingDialog()
                        // The dialog is already hidden here. If this check fails or the next value
                        // is null, no toast appears and the screen stays open.
                        if (response.e()) {
                            response.a()?.let {
                                if (it.isSuccessful) {
                                    // The submitted text, not a value from the response, goes into
                                    // the shared login cache that initData reads.
                                    App.getInstance().loginParam.nickName = nick_name
                                    ToastUtils.show(this@ModifyNicknameActivity, R.string.modify_success)
                                    finish()
                                } else {
                                    ToastUtils.show(this@ModifyNicknameActivity, it.message)
                                }
                            }
                        }
                    }

                    // Hides the dialog so the user can submit again.
                    override fun onError() {
                        hideLoadingDialog()
                        ToastUtils.show(this@ModifyNicknameActivity, R.string.not_found_service)
                    }
                })
            } else {
                ToastUtils.show(this@ModifyNicknameActivity, R.string.tips_input_valid_nickname)
            }
        }
    }


}
