/*
 * Shows the logged-in user's strategy price and explanation and opens a separate editor screen for
 * each.
 */
package net.lannevio.copymaster.activity.strategy

import android.content.Intent
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_strategy.*
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Strategy settings: shows the price and the explanation, each opening its editor.
 */
class StrategyActivity : BaseActivity() {

    override fun initData() {
        // When no user is logged in nothing is filled in, so both tips keep the text from the
        // layout.
        if (App.getInstance().isLoggedIn) {
            val price = App.getInstance().loginParam.price
            // A price of 0 shows the free text; any other price, e.g. 20, is formatted into the
            // strategy_now_price string.
            strategy_price_tips.text = if (price == 0) getString(R.string.strategy_free) else
                String.format(getString(R.string.strategy_now_price), price)
            // An empty or null summary falls back to the default tips.
            strategy_explain_tips.text = if (TextUtils.isEmpty(App.getInstance().loginParam.summary))
                getString(R.string.strategy_default_tips) else App.getInstance().loginParam.summary
        }
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.strategy_manager)
        top_bar_back.setOnClickListener { finish() }
        strategy_price.setOnClickListener {
            val intent = Intent(this, StrategyPriceActivity::class.java)
            startActivity(intent)
        }
        strategy_explain.setOnClickListener {
            val intent = Intent(this, StrategyExplainActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_strategy;
    }

}
