/*
 * Edits the four listed-trader filters and hands them back as an activity result. initView fills
 * each field from the incoming extra with the same key. Reset empties the fields, and submit
 * returns every field, trimmed, under its key with RESULT_OK. The back button finishes without
 * setting a result.
 */
package net.lannevio.copymaster.activity.listed

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The listed traders' filter (ListedPresenter.gotoWhereFilter opens it with the filters in use):
 * at least this balance, at most this drawdown (%), at least this many weeks of trading and at
 * least this win rate (%); an empty field filters nothing. It answers the four as the same extras.
 */
class ListedFilterActivity : BaseActivity() {

    /**
     * A linked map keeps the four fields in declaration order. Its keys are both the incoming and
     * the returned extra names, so the caller reads back under the same keys it sent.
     */
    private val fields by lazy {
        linkedMapOf(
            "LISTED_FILTER_BALANCE" to findViewById<EditText>(R.id.lf_balance),
            "LISTED_FILTER_HUI_CHE" to findViewById<EditText>(R.id.lf_hui_che),
            "LISTED_FILTER_WEEKS" to findViewById<EditText>(R.id.lf_weeks),
            "LISTED_FILTER_WIN_RATE" to findViewById<EditText>(R.id.lf_win_rate),
        )
    }

    override fun getLayoutId() = R.layout.activity_listed_filter

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.listed_filter)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
        // An absent extra leaves the field empty.
        fields.forEach { (key, field) -> field.setText(intent.getStringExtra(key) ?: "") }
        // Reset only clears the screen; nothing is returned until submit.
        findViewById<TextView>(R.id.lf_reset).setOnClickListener { fields.values.forEach { it.setText("") } }
        findViewById<TextView>(R.id.lf_submit).setOnClickListener {
            val data = Intent()
            // All four keys are always returned, with empty text for a cleared field.
            fields.forEach { (key, field) -> data.putExtra(key, field.text.toString().trim()) }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun initData() {
    }
}
