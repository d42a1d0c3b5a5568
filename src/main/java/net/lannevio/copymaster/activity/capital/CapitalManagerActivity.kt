/*
 * Shows the money-management menu and connects each button to its action. initView sets the title:
 * back closes the screen, one button only shows a not-available toast, one opens the withdrawal
 * screen, and two open the same collection screen. Those two differ only in the CAPITAL_TYPE
 * extra. initData does nothing.
 */
package net.lannevio.copymaster.activity.capital

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.R.id.*
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.marketmaster.appdemo.mt4.R

class CapitalManagerActivity : BaseActivity() {

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_capital_manager
    }


    override fun initView() {
        findViewById<TextView>(top_bar_title).text = getString(R.string.money_manager)

        findViewById<ImageView>(top_bar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(cmt_save).setOnClickListener {
            ToastUtils.show(this,R.string.fouc_not_use)
        }
        findViewById<TextView>(cmt_get).setOnClickListener {
            startActivity(Intent(this, WithdrawalActivity::class.java))
        }
        findViewById<TextView>(cmt_sum).setOnClickListener {
            val intent = Intent(this, CapitalCollectActivity::class.java)
            // This intent and the one below differ only in the CAPITAL_TYPE value (0 here, 1 for
            // the detail button), so both must use the same key string.
            intent.putExtra("CAPITAL_TYPE", 0)
            startActivity(intent)
        }
        findViewById<TextView>(cmt_detail).setOnClickListener {
            val intent = Intent(this, CapitalCollectActivity::class.java)
            intent.putExtra("CAPITAL_TYPE", 1)
            startActivity(intent)
        }
    }

}
