/*
 * Drives a login screen. The account type comes from the fragment arguments and is passed to
 * LogInPresenter in initData, while onInitConfig fills the name, password and remember box from a
 * saved UserInfo. The login button ignores rapid repeat clicks, checks the trimmed name and
 * password, shows loading and passes the values to the presenter. onLoadFailed reports failures
 * and hides the loading dialog. Focus changes and text watchers show or hide a clear icon beside
 * each input, and two register entries open registration screens chosen by App flags.
 */
package net.lannevio.copymaster.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.activity.me.CreateExpAccountActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.LogInView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.presenter.LogInPresenter
import net.lannevio.copymaster.sqlite.UserInfo
import net.lannevio.copymaster.util2.ToastHelper
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Serves as the LogInView handed to the presenter, and as the focus listener that initView
 * attaches to both inputs.
 */
class LoginFragment : IFragment<LogInPresenter>(), LogInView, View.OnFocusChangeListener {

    /**
     * Read on first use. arguments!! throws when the fragment was built without arguments, so
     * create it through newInstance. A bundle without the key yields 1.
     */
    private val type by lazy { arguments!!.getInt(ACCOUNT_TYPE_KEY, 1) }

    override fun initData() {
        // With a null presenter the ?. call skips this, and no saved settings are requested.
        mPresenter?.initConfig(type)
    }

    fun onCancelLogin() {
        // The test is against false, so both a true flag and a null presenter take the else
        // branch. That branch casts context to BaseActivity, which throws under any other host,
        // and with a null presenter it shows the dialog while the reconnect call is skipped.
        if (mPresenter?.isReconnect == false) {
            hostActivity.finish()
        } else {
            (context as BaseActivity).showLoadingDialog()
            mPresenter?.reconnectService(hostContext)
        }
    }

    fun onLoginGateway() {
        val channelCode = App.instance.channelCode
        val regionCode = App.instance.regionCode
        val autoLogin = App.instance.autoLogin
        // accountSaved is 0 when the local source is in use and 1 otherwise. The other arguments
        // are read straight from App.
        val accountSaved = if (App.instance.useLocalSource) 0 else 1

        mPresenter?.loginGateway(hostContext, accountSaved, channelCode, regionCode, autoLogin, App.instance.loginParam.nickName)
    }

    fun onLoginSuccess() {
        // Only stops the presenter's timer.
        mPresenter?.clearTimer()
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        (context as BaseActivity).hideLoadingDialog()
        // Code -1 shows a fixed resource string and code 1 shows the caller's message. Any other
        // code only hides the loading dialog.
        when (code) {
            -1 -> {
                ToastHelper.showToastResId(R.string.not_found_service)
            }
            1 -> {
                // msg!! throws when code 1 arrives with a null message.
                ToastUtils.showToast(this@LoginFragment, msg!!)
            }
        }
    }

    /**
     * 输入框获取焦点改变
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Compares the view that changed focus with freshly looked-up inputs, and a view matching
        // neither is ignored. The clear icon shows only while its input is focused and holds text:
        // focusing an empty name hides it, and losing focus always hides it.
        if (v == requireView().findViewById<EditText>(Ids.ViewIds.login_account_name)) {
            if (hasFocus) {
                if (requireView().findViewById<EditText>(Ids.ViewIds.login_account_name).text.toString().length > 0) {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_name_tips).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_name_tips).visibility = View.GONE
                }
            } else {
                requireView().findViewById<ImageView>(Ids.ViewIds.login_account_name_tips).visibility = View.GONE
            }
        } else if (v == requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd)) {
            if (hasFocus) {
                if (requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd).text.toString().length > 0) {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_pwd_tips).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_pwd_tips).visibility = View.GONE
                }
            } else {
                requireView().findViewById<ImageView>(Ids.ViewIds.login_account_pwd_tips).visibility = View.GONE
            }
        }
    }

    override fun initView() {
        requireView().findViewById<EditText>(Ids.ViewIds.login_account_name).onFocusChangeListener = this
        requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd).onFocusChangeListener = this

        //登录按钮的响应事件
        (requireView().findViewById<TextView>(Ids.ViewIds.login_action)
            ).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The view's tag holds the last accepted click time, 0 if unset. With a last
                    // click at 10000 ms, a click at 10800 is dropped since 10800 < 11000, and a
                    // click at 11000 goes through.
                    val lastClickTime = v.tag?.toString()?.toLong() ?: 0L
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime < lastClickTime + 1000) {
                        return
                    }
                    // Only accepted clicks update the tag, so the 1000 ms window counts from the
                    // last accepted click, not the last tap.
                    v.tag = currentClickTime

                    val account = requireView().findViewById<EditText>(Ids.ViewIds.login_account_name)
                    val password = requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd)
                    val remember = requireView().findViewById<CheckBox>(Ids.ViewIds.login_remember)
                    // Both values are trimmed, so a name of only spaces counts as empty, and the
                    // length check ignores outer spaces.
                    val userName = account.text.toString().trim()
                    val pwd = password.text.toString().trim()
                    val rem = remember.isChecked
                    if (userName.isEmpty()) {
                        ToastUtils.showToast(this@LoginFragment, R.string.please_input_account_name)
                        return
                    }
                    if (pwd.isEmpty()) {
                        ToastUtils.showToast(this@LoginFragment, R.string.please_input_account_pwd)
                        return
                    }
                    // Accepts 6 to 16 characters: a 5-character password is rejected, 16 passes,
                    // and 17 is rejected.
                    if (pwd.isEmpty() || pwd.length < 6 || pwd.length > 16) {
                        ToastUtils.showToast(this@LoginFragment, R.string.invalid_password)
                        return
                    }
                    // Loading is shown before the request, and onLoadFailed hides it through the
                    // host activity.
                    showLoading()
                    mPresenter?.login(hostContext, type, userName, pwd, rem)
                }
            })

        //登录帐号输入框的监听事件
        requireView().findViewById<EditText>(Ids.ViewIds.login_account_name).addTextChangedListener(object : TextWatcher
        {
            // Keeps the sequence given to beforeTextChanged so afterTextChanged can test it.
            var previousText: CharSequence? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousText = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The icon shows when the captured sequence is non-empty and hides when it is null
                // or empty.
                if (previousText != null && previousText!!.isNotEmpty()) {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_name_tips).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_name_tips).visibility = View.GONE
                }
            }
        })

        requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd).addTextChangedListener(object : TextWatcher {
            // Same scheme as the name watcher, driving the password clear icon.
            var previousText: CharSequence? = null

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousText = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (previousText != null && previousText!!.isNotEmpty()) {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_pwd_tips).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(Ids.ViewIds.login_account_pwd_tips).visibility = View.GONE
                }
            }
        })

        requireView().findViewById<ImageView>(Ids.ViewIds.login_account_name_tips).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // setText fires the watcher above, and the icon is hidden afterwards, so it ends
                // hidden whatever the watcher set during the clear.
                requireView().findViewById<EditText>(Ids.ViewIds.login_account_name).setText("")
                v.visibility = View.GONE
            }
        })

        requireView().findViewById<ImageView>(Ids.ViewIds.login_account_pwd_tips).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clears first and hides last, as for the name icon.
                requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd).setText("")
                v.visibility = View.GONE
            }
        })

        requireView().findViewById<RelativeLayout>(Ids.ViewIds.login_reg_real).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens registration with no mode argument, unlike the experience entry, which
                    // passes 2.
                    RegisterActivity.launcher.start(hostActivity)    //跳转到注册实盘页面
                }
            }
        )

        requireView().findViewById<RelativeLayout>(Ids.ViewIds.login_reg_experience).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // With the web flag set, registration opens with 2 and this screen stays.
                    // Otherwise the account-creation screen opens and the host activity is
                    // finished.
                    if (App.instance.registerExpViaWeb) {
                        RegisterActivity.launcher.start(hostActivity, 2)
                    } else {
                        CreateExpAccountActivity.launcher.start(hostActivity)
                        hostActivity.finish()
                    }
                }
            }
        )
        // Visibility is set once from the App flags during initView, so later flag changes do not
        // update the entries.
        val showRealRegister = App.instance.showRealRegister
        if(showRealRegister){
            requireView().findViewById<RelativeLayout>(Ids.ViewIds.login_reg_real).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout>(Ids.ViewIds.login_reg_real).visibility = View.GONE
        }

        val showExpRegister = App.instance.showExpRegister
        if(showExpRegister){
            requireView().findViewById<RelativeLayout>(Ids.ViewIds.login_reg_experience).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout>(Ids.ViewIds.login_reg_experience).visibility = View.GONE
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    /**
     * Builds a presenter that holds this fragment as its view.
     */
    override fun createPresenter(): LogInPresenter? {
        return LogInPresenter(this)
    }

    override fun onInitConfig(info: UserInfo?) {
        // Inputs are filled only when info says remember was checked. Otherwise they keep their
        // text, and only the remember box is set, false for null.
        if (info != null) {
            if (info.isChecked) {
                requireView().findViewById<EditText>(Ids.ViewIds.login_account_name).setText(info.uid)
                requireView().findViewById<EditText>(Ids.ViewIds.login_account_pwd).setText(info.pwd)
            }
            requireView().findViewById<CheckBox>(Ids.ViewIds.login_remember).isChecked = info.isChecked
        } else {
            requireView().findViewById<CheckBox>(Ids.ViewIds.login_remember).isChecked = false
        }
    }

    companion object {
        private const val ACCOUNT_TYPE_KEY = "ACCOUNT_TYPE"

        /**
         * The type stored here is what the lazy type property reads back.
         */
        fun newInstance(type: Int): LoginFragment {
            val fragment = LoginFragment()
            val bundle = Bundle()
            bundle.putInt(ACCOUNT_TYPE_KEY, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only defers to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
