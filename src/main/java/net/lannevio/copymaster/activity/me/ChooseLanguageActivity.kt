/*
 * Lets the user pick the app language from a radio group. initData checks the button for the
 * stored language code and then listens for changes. Each pick applies the locale through
 * LanguageUtil and restarts MainActivity in a fresh task.
 */
package net.lannevio.copymaster.activity.me

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.copymaster.activity.MainActivity
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.utils.Share
import net.lannevio.marketmaster.appdemo.mt4.R
import java.util.Locale

class ChooseLanguageActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChooseLanguageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // Maps the stored code to a child position, not a button id. SC gives 0, TC gives 1 and EN
        // gives 2, and any other value falls back to 0.
        val index = when (langType) {
            "SC"
            -> 0
            "TC"
            -> 1
            "EN"
            -> 2
            else -> 0
        }
        (findViewById<RadioGroup>(R.id.choose_lang).getChildAt(index) as RadioButton).isChecked =
            true
        // Attached after the initial check, so restoring the saved choice does not trigger a
        // language change.
        findViewById<RadioGroup>(R.id.choose_lang).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.choose_lang_cn
                -> changeLanguage(Locale.SIMPLIFIED_CHINESE, "SC")
                R.id.choose_lang_en
                -> changeLanguage(Locale.ENGLISH, "EN")
                R.id.choose_lang_tw
                -> changeLanguage(Locale.TRADITIONAL_CHINESE, "TC")
            }
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.language_settings)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener {
            finish()
        }
    }

    private fun changeLanguage(locale: Locale, lang: String) {
        LanguageUtil.applyLocale(this, locale, lang)
        val intent = Intent(this, MainActivity::class.java)
        // Clearing the task drops every existing screen, so each one is rebuilt under the new
        // locale.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Read through the Share delegate with key LANGUAGE_TYPE and "SC". initData treats any value
     * other than SC, TC or EN like SC.
     */
    private val langType: String by
    Share("LANGUAGE_TYPE", "SC")

    override fun getLayoutId() = R.layout.activity_choose_lang
}
