/*
 * Lets the user change the login password. The confirm handler runs a fixed chain of checks; the
 * first one that fails shows its toast and stops the flow. If all pass, a CHANGE_PASSWORD request
 * goes out through ProductService. The outcome arrives later as an event on the main thread.
 * onEventMessage then hides the loading dialog, maps the return code to a toast and closes the
 * screen on success.
 */
package net.lannevio.copymaster.activity.me

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.ChangePassword
import net.lannevio.copymaster.bean.HintText
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.ModifyOrderResponse
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyPasswordActivity : BaseActivity() {
    override fun initData() {
        findViewById<TextView>(ViewIds.modify_pwd_reset).setOnClickListener {
            findViewById<EditText>(ViewIds.modify_pwd_old).setText("")
            findViewById<EditText>(ViewIds.modify_pwd_new).setText("")
            findViewById<EditText>(ViewIds.modify_pwd_new_re).setText("")
        }
        findViewById<TextView>(ViewIds.modify_pwd_sure).setOnClickListener {
            val p1 = findViewById<EditText>(ViewIds.modify_pwd_old).text.toString()
            val p2 = findViewById<EditText>(ViewIds.modify_pwd_new).text.toString()
            // Kept as the field's editable text; it becomes a String only for the comparison with
            // the new password.
            val p3 = findViewById<EditText>(ViewIds.modify_pwd_new_re).text
            if (p1.isEmpty()) {
                ToastUtils.show(this, R.string.tips_pwd_1)
                return@setOnClickListener
            }
            if (p2.isEmpty()) {
                ToastUtils.show(this, R.string.tips_pwd_2)
                return@setOnClickListener
            }
            if (p3.isEmpty()) {
                ToastUtils.show(this, R.string.tips_pwd_3)
                return@setOnClickListener
            }
            // Order matters here. A 13-character password fails at this check with tips_pwd_5, so
            // tips_pwd_8 can only be reached by input of 6 to 12 characters.
            if (p2.length !in 6..12) {
                ToastUtils.show(this, R.string.tips_pwd_5)
                return@setOnClickListener
            }
            if (p2 == p1) {
                ToastUtils.show(this, R.string.tips_pwd_6)
                return@setOnClickListener
            }
            if (p2 != p3.toString()) {
                ToastUtils.show(this, R.string.tips_pwd_7)
                return@setOnClickListener
            }
            // Requires 6 to 12 ASCII letters or digits, not all digits and not all letters:
            // "123456" and "abcdef" fail, "abc123" passes, and "abc_12" fails on the underscore.
            val regexPwd = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,12}\$"
            if (!p2.matches(Regex(regexPwd))) {
                ToastUtils.show(this, R.string.tips_pwd_8)
                return@setOnClickListener
            }
            val changePassword = ChangePassword(login = DataCache.SessionHolder.currentLogin(), oldPassword = p1, newPassword = p2)
            // Only a return of 0 lets the flow continue. The login comes from the session cache
            // and both passwords are sent as typed.
            val i = ProductService.sendRequest(this, RequestType.CHANGE_PASSWORD, changePassword)
            if (i != 0) {//service not found
                ToastUtils.show(this, R.string.not_found_service)
                return@setOnClickListener
            }
            // Shown only after the request is handed off; it stays up until the matching event
            // arrives.
            showLoadingDialog()
        }
    }

    override fun initView() {
        val title: TextView = findViewById(ViewIds.top_bar_title)
        title.text = getString(R.string.modify_pwd)
        val back: ImageView = findViewById(ViewIds.top_bar_back)
        back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_modify_pwd

    /**
     * Runs on the main thread, so the dialog and toasts can be touched directly. The base handling
     * runs first for every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        if (data.code == 17) {//modify password
            hideLoadingDialog()
            // Code 17 events must carry a ModifyOrderResponse; any other payload type makes this
            // cast throw.
            val response = data.msg as ModifyOrderResponse
            when (response.rtnCode) {
                0 -> {
                    val success = getString(R.string.modify_pwd_success)
                    ToastUtils.show(this, success)
                    finish()
                }
                // The screen stays open so the old password can be entered again.
                3006 -> {
                    ToastUtils.show(this, R.string.tips_old_pwd_error)
                }
                // Handled exactly like code 0: a success toast, then the screen closes.
                10009 -> {
                    val success = getString(R.string.modify_pwd_success)
                    ToastUtils.show(this, success)
                    finish()
                }
                else -> {
                    // Any other return code is turned into text by HintText, so the user still
                    // sees a message while the screen stays open.
                    val id = HintText(response.rtnCode)
                    ToastUtils.show(this, id.toMsg(this))
                }
            }
        }
    }


}
