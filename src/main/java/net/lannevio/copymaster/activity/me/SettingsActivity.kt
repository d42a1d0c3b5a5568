/*
 * Settings screen that shows the version text and, for logged-in users, the change-password and
 * logout rows, then attaches click handlers for clearing, the about and privacy pages, password
 * change, language choice and logout. initView sets row visibility from the login state once when
 * the screen is built, and initData only wires handlers. The about and privacy handlers fetch a
 * page title before opening a web page. Logout shows a loading dialog that stays until its
 * completion callback closes the screen.
 */
package net.lannevio.copymaster.activity.me

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import i.l.a.f.e_2
import i.l.a.m.f_2
import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.R.id
import net.lannevio.copymaster.activity.web.WebURLActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.Constants
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.marketmaster.appdemo.mt4.R
import org.json.JSONObject

/**
 * 设置页面
 */
public class SettingsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(id.top_bar_title).text = getString(R.string.settings)
        findViewById<ImageView>(id.top_bar_back).setOnClickListener { finish() }
        // The version label is a fixed string.
        findViewById<TextView>(id.settings_version).text = "V2.1.9DEMO_MT4"
        val app = App.getInstance()
        // Visibility is decided only here, so a login state change while this screen is open is
        // not reflected in these rows.
        if (app.isLoggedIn()) {
            findViewById<TextView>(id.settings_modify).visibility = View.VISIBLE
            findViewById<LinearLayout>(id.settings_logout).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(id.settings_modify).visibility = View.GONE
            findViewById<LinearLayout>(id.settings_logout).visibility = View.GONE
        }
    }

    override fun initData() {
        findViewById<TextView>(id.settings_clear).setOnClickListener { v: View? -> showLoadingDialog()
            // The wait runs on a separate thread so the UI stays responsive, and the dialog and
            // toast are then touched back on the main thread through runOnUiThread.
            Thread {
                Thread.sleep(1000)
                runOnUiThread { hideLoadingDialog()
                    ToastUtils.show(this, R.string.clear_success) }
            }.start()
        }

        findViewById<TextView>(id.settings_about).setOnClickListener {

            // The app's language code is appended as the clang query parameter.
            i.l.a.b.b(Constants.getAgreementAbout() + "?clang=" + LanguageUtil.getLanguageCode())
                .execute(object : e_2 {
                    public override fun b(response: f_2<String>) {
                        val jsonString = response.a()
                        // optJSONObject gives null when "data" is missing, so the title falls back
                        // to an empty string, though malformed text still makes the JSONObject
                        // constructor throw.
                        var data = JSONObject(jsonString).optJSONObject("data")
                        val title = data?.optString("title") ?: ""
                        WebURLActivity.start(
                            this@SettingsActivity,
                            title,
                            Constants.getAgreementRegister(),
                            LanguageUtil.getLanguageCode())
                    }
                })
        }
        findViewById<TextView>(id.settings_modify).setOnClickListener {
            // With featureFlagA7 set, password change is blocked with a toast instead of opening
            // the screen.
            if (App.getInstance().featureFlagA7) {
                ToastUtils.show(this, R.string.func_not_found)
            }
            else {
                startActivity(Intent(this, ModifyPasswordActivity::class.java))
            }
        }
        findViewById<TextView>(id.settings_lang).setOnClickListener {
            ChooseLanguageActivity.start(this)
        }
        findViewById<LinearLayout>(id.settings_logout).setOnClickListener {
            showLoadingDialog()
            // The heartbeat is sent only when featureFlagA7 is set, using the token and brokerId
            // held on BaseActivity, before resetAndLogin runs.
            if (App.getInstance().featureFlagA7) {
                TradeMessageSender(BaseActivity.token, BaseActivity.brokerId).sendHeartbeat()
            }
            ProductService.resetAndLogin(this)
            // This callback hides the loading dialog and closes the screen whatever errorCode it
            // receives.
            i.g.a.g.a.a(this, object: i.g.a.g.a.d_2 {
                override fun a(errorCode: Int, error: String?) {
                    hideLoadingDialog()
                    finish()
                }

            })
        }


        // The privacy row takes the same fetch-title-then-open path as about, opening the privacy
        // page URL with the fetched title.
        findViewById<TextView>(id.settings_privacy).setOnClickListener {
            i.l.a.b.b(Constants.getAgreementPrivacy() + "?clang=" + LanguageUtil.getLanguageCode())
                .execute(object : e_2 {
                    public override fun b(response: f_2<String>) {
                        val jsonString = response.a()
                        var data = JSONObject(jsonString).optJSONObject("data")
                        val title = data?.optString("title") ?: ""
                        WebURLActivity.start(
                            this@SettingsActivity,
                            title,
                            Constants.getPrivacyPageUrl(),
                            LanguageUtil.getLanguageCode())
                    }
                })
        }
    }
}
