/*
 * Account management menu screen: two rows open the personal-info editor and the bank-info editor,
 * but each only when the app-wide login flag is set. The top bar shows a fixed title and a back
 * arrow that closes the screen.
 */
package net.lannevio.copymaster.activity.account

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 账户管理
 */
class AccountManagerActivity : BaseActivity() {
    override fun initData() {

        //编辑用户信息页面
        findViewById<TextView>(ViewIds.amt_user)
            .setOnClickListener {
                // Login state is read at tap time rather than when the screen opens. When not
                // logged in, the tap does nothing and shows no message.
                val app = App.getInstance()
                if (app.isLoggedIn) {
                    startActivity(
                        Intent(
                            this,
                            PerfectAccountActivity::class.java
                        )
                    )
                }
            }

        //编辑银行卡信息页面
        findViewById<TextView>(ViewIds.amt_card)
            .setOnClickListener {
                // Same login gate as the user row, but this row opens PerfectBankActivity.
                val app = App.getInstance()
                if (app.isLoggedIn) {
                    startActivity(
                        Intent(
                            this,
                            PerfectBankActivity::class.java
                        )
                    )
                }
            }
    }

    override fun initView() {
        //标题
        val amTitle = findViewById<TextView>(ViewIds.top_bar_title)
        amTitle.text = getString(R.string.me_account_manager)
        //返回
        val amBack = findViewById<ImageView>(ViewIds.top_bar_back)
        amBack.setOnClickListener { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_manager
    }
}
