/*
 * Screen for opening a trial account: it collects a name, mobile number, email and captcha text,
 * checks them locally, then sends them to AccountApi.createExpAccount. The captcha image loads
 * when data initialises, on a throttled tap, and after any failed submission. Its "tmpid" value is
 * kept on the image view's tag, so the submitted id matches the image shown. Submit is usable only
 * while the agreement checkbox is ticked. A result code of 0 shows the success dialog, and
 * dismissing it opens login and closes this screen.
 */
package net.lannevio.copymaster.activity.me

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import i.l.a.f.e_2
import i.l.a.m.f_2
import kotlinx.android.synthetic.main.activity_create_exp_account.*
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.web.WebURLActivity
import net.lannevio.copymaster.api.AccountApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.Constants
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.widget.dialog.RegSuccessDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import okhttp3.ResponseBody
import org.json.JSONObject
import t.b
import t.m_2

class CreateExpAccountActivity : BaseActivity() {

    /**
     * Lazy, so the dialog and its listener are built only on first success; any dismissal, not
     * just a button press, leads to login and finish().
     */
    private val successDialog: RegSuccessDialog by lazy {
        RegSuccessDialog(this).apply {
            setOnDismissListener {
                LogInActivity.start(this@CreateExpAccountActivity)
                finish()
            }
        }
    }

    /**
     * Created on first use; the !! throws if the lookup returns null.
     */
    private val service: AccountApi by lazy { App.getInstance().retrofit.a(AccountApi::class.java)!! }

    override fun initView() {
        top_bar_title.text = getString(R.string.open_exp_account)
        top_bar_back.setOnClickListener { finish() }
    }

    override fun initData() {
        // Loaded up front so a captcha image and id exist before the first submit.
        loadCaptcha()
        cea_captcha.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Taps within 1000 ms of the last accepted tap are ignored: with the last tap at 5000,
            // a tap at 5800 is dropped and one at 6000 reloads.
            if (currentTime < (lastClickTime + 1000)) {
                return@setOnClickListener
            }
            lastClickTime = currentTime

            loadCaptcha()
        }
        cae_contract.setOnClickListener {
            // Only the title is read from the JSON "data" object, falling back to an empty string;
            // the page opened is contractPageUrl, not the fetched address.
            i.l.a.b.b(Constants.contractInfoUrl() + "?clang=${LanguageUtil.getLanguageCode()}").execute(object :
                e_2 {
                override fun b(response: f_2<String>) {
                    val body = response.a()
                    val json = JSONObject(body)
                    val data = json.optJSONObject("data")
                    val title = data?.optString("title") ?: ""
                    WebURLActivity.start(
                        this@CreateExpAccountActivity,
                        title,
                        Constants.contractPageUrl(),
                        LanguageUtil.getLanguageCode()
                    )
                }
            })
        }
        cea_remember.setOnCheckedChangeListener { buttonView, isChecked ->
            cea_submit.isEnabled = isChecked
        }
        cea_submit.setOnClickListener {
            // Keeps the last accepted time in the button's own tag; with no tag it reads 0, so the
            // first tap always passes the 1000 ms check.
            val lastTime = it.tag?.toString()?.toLong() ?: 0L
            val currentTime = System.currentTimeMillis()
            if (currentTime < (lastTime + 1000)) {
                return@setOnClickListener
            }
            it.tag = currentTime

            val sName = cea_name.text.toString().trim()
            val mobile = cea_number.text.toString().trim()
            val email = cea_email.text.toString().trim()
            val code = cea_code.text.toString().trim()
            // Set by loadCaptcha; empty until a captcha has loaded successfully.
            val captcha_object = cea_captcha.tag?.toString() ?: ""
            if (TextUtils.isEmpty(sName)) {
                ToastUtils.show(this, R.string.create_exp_account_tips_01)
                return@setOnClickListener
            }
            // Checked after trimming, so 2 to 16 characters inclusive are accepted.
            if (sName.length < 2 || sName.length > 16) {
                ToastUtils.show(this, R.string.input_name_tips)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show(this, R.string.create_exp_account_tips_02)
                return@setOnClickListener
            }
            // 验证邮箱
            if (TextUtils.isEmpty(email)) {
                ToastUtils.show(this, R.string.create_exp_account_tips_03)
                return@setOnClickListener
            } else if (!email.matches("[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}".toRegex())) {
                ToastUtils.show(this, R.string.create_exp_account_tips_05)
                return@setOnClickListener
            }
            // 验证码
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, R.string.create_exp_account_tips_04)
                return@setOnClickListener
            }
            showLoadingDialog()
            // The typed code is lowercased before sending, and the arguments go in the order
            // captcha id, code, mobile, email, name.
            service.createExpAccount(captcha_object, code.lowercase(), mobile, email, sName)
                .a(object : ApiCallback<IResult<String>>() {
                    override fun onError() {
                        ToastUtils.show(this@CreateExpAccountActivity, R.string.not_connect_service)
                        hideLoadingDialog()
                        // Fetches a fresh captcha image and id so the user can retry.
                        loadCaptcha()
                    }

                    override fun onSuccess(call: b<IResult<String>>, response: m_2<IResult<String>>) {
                        hideLoadingDialog()
                        if (response.e()) {
                            val data = response.a()!!
                            // Returning here skips the captcha reload below; a nonzero code shows
                            // the server's message instead.
                            if (data.code.toInt() == 0) {
                                successDialog.show()
                                return
                            } else {
                                ToastUtils.showText(this@CreateExpAccountActivity, data.message)
                            }
                        } else {
                            ToastUtils.showText(
                                this@CreateExpAccountActivity,
                                getString(R.string.register_failed) + "[${response.b()}]"
                            )
                        }
                        // Reached by every non-success outcome, so each retry uses a new captcha.
                        loadCaptcha()
                    }
                })
        }
    }

    /**
     * Time of the last accepted captcha tap, in milliseconds.
     */
    private var lastClickTime = 0L
    private fun loadCaptcha() {
        service.getCaptcha().a(object : ApiCallback<ResponseBody>() {
            override fun onError() {
                ToastUtils.show(this@CreateExpAccountActivity, R.string.error_not_found_net)
            }

            override fun onSuccess(call: b<ResponseBody>, response: m_2<ResponseBody>) {
                if (response.e()) {
                    // The body is decoded into the bitmap shown; if this branch is not taken, the
                    // old image and tag stay in place.
                    val bmp = BitmapFactory.decodeStream(response.a()?.byteStream())
                    cea_captcha.setImageBitmap(bmp)
                    // Stored on the view so the submit handler reads the id that belongs to this
                    // exact image.
                    cea_captcha.tag = response.d()["tmpid"]
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_exp_account
    }

    companion object launcher {
        /**
         * Starts the screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateExpAccountActivity::class.java))
        }
    }
}
