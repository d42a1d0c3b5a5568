/*
 * Shows one trader's profile screen. It reads a trader id and a company string from the launching
 * Intent and asks the presenter to load that trader, then fills the header views when
 * onLoadTraderInfoSuccess is called back. Below the header, a RadioGroup switches between two or
 * three tab fragments through showFragment, which hides the current fragment and adds or shows the
 * chosen one in a single container. The loaded TraderInfo is kept so the share button can build a
 * ShareTraderInfo from it. The loading dialog opened in initData is closed by both the success and
 * the failure callbacks.
 */
package net.lannevio.copymaster.activity.listed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.TraderView
import net.lannevio.copymaster.basic.BaseFragment
import net.lannevio.copymaster.basic.setFormatText
import net.lannevio.copymaster.basic.showToast
import net.lannevio.copymaster.basic.showToastRes
import net.lannevio.copymaster.basic.toFloatValue
import net.lannevio.copymaster.bean.TraderInfo
import net.lannevio.copymaster.fragment.trader.FollowerFragment
import net.lannevio.copymaster.fragment.trader.PowerFragment
import net.lannevio.copymaster.fragment.trader.TraderOrderFragment
import net.lannevio.copymaster.group_news.bean.ShareTraderInfo
import net.lannevio.copymaster.group_news.news.ShareGroupActivity
import net.lannevio.copymaster.presenter.trade.TraderPresenter
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog
import net.lannevio.marketmaster.appdemo.mt4.R

class TraderActivity : BasicMvpActivity<TraderPresenter>(), TraderView {

    /**
     * Stays null until onLoadTraderInfoSuccess runs, which is why the share handler reads it only
     * through safe calls.
     */
    private var trader: TraderInfo? = null
    /**
     * Index into fragments of the tab now visible. It starts at 0 to match the fragment that
     * initView adds first.
     */
    private var currentIndex = 0
    /**
     * Falls back to an empty string when the extra is absent, so getTraderId never returns null.
     */
    private val traderIdLazy by lazy { intent.getStringExtra(paramKeyExtra) ?: "" }
    private val companyLazy by lazy { intent.getStringExtra(companyExtra) ?: "" }
    private val optionsLazy by lazy {
        RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
    }
    /**
     * The list is built on first access, which happens in initView. It has two entries, or three
     * when showFollowerTab is set, so index 2 exists only when the third radio button is visible.
     */
    private val fragmentsLazy = lazy {
        arrayListOf<BaseFragment>().apply {
            add(PowerFragment.newInstance(getTraderId()))
            add(TraderOrderFragment.newInstance(getTraderId()))
            if (App.getInstance().showFollowerTab) {
                add(FollowerFragment.newInstance(getTraderId()));
            }

        }
    }
    private val fragments by fragmentsLazy

    companion object {

        private const val paramKeyExtra = "PARAM_KEY"
        private const val companyExtra = "COMPANY"

        /**
         * Returns the companion object itself, so callers can write launcher.launch(...); start
         * simply forwards to launch.
         */
        val launcher get() = this
        fun start(context: Context, traderId: String, company: String) = launch(context, traderId, company)

        /**
         * Both extras must be set here because traderIdLazy and companyLazy read them back under
         * the same keys.
         */
        fun launch(context: Context, traderId: String, company: String) {
            Intent(context, TraderActivity::class.java)
                .also {
                    it.putExtra(paramKeyExtra, traderId)
                    it.putExtra(companyExtra, company)
                }.also {
                    context.startActivity(it)
                }
        }
    }

    override fun createPresenter(): TraderPresenter? = TraderPresenter(this)

    override fun getLayoutId(): Int = R.layout.activtiy_trader

    /**
     * The loading dialog opened here is closed by onLoadFailed or at the end of
     * onLoadTraderInfoSuccess.
     */
    override fun initData() {
        showLoadingDialog()
        presenter?.loadData(getTraderId())
    }

    override fun initView() {
        findViewById<ImageView>(R.id.trader_back)
            .setOnClickListener { finish() }
        // Only the first tab is attached up front; the others are added the first time
        // showFragment selects them.
        supportFragmentManager.beginTransaction()
            .add(R.id.trader_fragment, fragments[0])
            .commit()
        // Each radio id maps to a position in fragments: 0 for power, 1 for orders and 2 for
        // followers.
        findViewById<RadioGroup>(R.id.trader_group)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.trader_fun1 -> showFragment(0)
                    R.id.trader_fun2 -> showFragment(1)
                    R.id.trader_fun3 -> showFragment(2)
                }
            }

        // Hiding trader_fun3 when the follower tab is off keeps showFragment(2) from indexing past
        // a two-element list.
        if (App.getInstance().showFollowerTab) {
            findViewById<RadioButton>(R.id.trader_fun3).visibility = View.VISIBLE
        } else {
            findViewById<RadioButton>(R.id.trader_fun3).visibility = View.GONE;
        }

        // A logged-out user goes to login with argument 1. A logged-in user opens the follow
        // screen only once the presenter holds a trader; otherwise the click does nothing.
        findViewById<TextView>(R.id.trader_follow).setOnClickListener {
            if (!App.getInstance().isLoggedIn()) {
                LogInActivity.launch(this, 1)
            } else if (presenter?.getTrader() != null) {
                FollowTraderActivity.start(this, getTraderId())
            }
        }


        findViewById<ConstraintLayout>(R.id.trader_details).setOnClickListener {
            DataStatisticsActivity.start(this, getTraderId())
        }

        findViewById<TextView>(R.id.tv_expert_share).setOnClickListener {
            // This handler checks getLoginParam for null rather than isLoggedIn and shows a prompt
            // dialog instead of opening the login screen.
            if (App.getInstance().getLoginParam() == null) {
                LoginPromptDialog(this).show()
                return@setOnClickListener
            } else {
                val followersCount = trader?.followersCount
                val userImg = trader?.userImg
                val name = trader?.name
                // These strings mirror the header formats. For example, totalIncome 1234.5 gives
                // "$1234.50" and incomeRate 12.3 gives "12.30%".
                val totalIncome = String.format("$%.2f", trader?.totalIncome)
                val incomeRate = String.format("%.2f%%", trader?.incomeRate)
                val pl = String.format("%.2f", trader?.balanceNetRate)

                Log.e("chat", "followersCount = " + followersCount)
                ShareGroupActivity.startWithTraderInfo(this,
                    ShareTraderInfo().also {
                        it.traderId = getTraderId()
                        it.traderImg = userImg
                        it.traderName = name
                        it.traderMotto = getCompany()
                        it.totalIncome = totalIncome
                        it.incomeRate = incomeRate
                        it.balanceNetRate = pl
                        it.followersCount = followersCount
                    }.also {
                        Log.e("share", " shareTraderInfo.traderMotto = " + getCompany())
                    }

                )
            }
        }
    }


    /**
     * Code -1 shows a fixed resource message and code 1 shows the server text, which must then be
     * non-null. Any other code only closes the dialog.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        when (code) {
            -1 -> showToastRes(this, R.string.not_found_service)
            1 -> showToast(this, msg!!)
        }
    }

    /**
     * Unlike the follow button, this call passes no second argument to LogInActivity.launch.
     */
    override fun onUserIsNotLogin() {
        LogInActivity.launch(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadTraderInfoSuccess(trader: TraderInfo) {
        this.trader = trader
        if (App.getInstance().isLoggedIn()) {
            val param = App.getInstance().getLoginParam()
            if (param.traderType == 1) {
                findViewById<TextView>(R.id.trader_follow).isEnabled = false
            } else if (param.type == "0") {
                findViewById<TextView>(R.id.trader_follow).isEnabled = trader.price == 0
            } else {
                val enable = trader.followFlag == 0
                findViewById<TextView>(R.id.trader_follow).isEnabled = enable
                if (trader.followFlag == 0) {
                    findViewById<TextView>(R.id.trader_follow).text = getString(R.string.trader_follow)
                } else {
                    findViewById<TextView>(R.id.trader_follow).text = getString(R.string.listed_follow_order_ed)
                }
            }
        } else {
            findViewById<TextView>(R.id.trader_follow).apply {
                isEnabled = true
                text = getString(R.string.trader_follow)
            }
        }
        // A positive price shows the number and the price tip. Zero or less shows the free label
        // and hides the tip.
        if (trader.price > 0) {
            findViewById<TextView>(R.id.trader_price).apply {
                text = trader.price.toString()
            }
            findViewById<TextView>(R.id.trader_price_tips).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.trader_price).apply {
                text = getString(R.string.strategy_free)
            }
            findViewById<TextView>(R.id.trader_price_tips).apply {
                visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.trader_name)
            .text = trader.name
        // An empty summary is replaced with a default tip string.
        findViewById<TextView>(R.id.trader_summary).text = if (trader.summary.isNotEmpty()) {
            trader.summary
        } else {
            getString(R.string.strategy_default_tips)
        }

        Glide.with(this)
            .load(trader.userImg)
            .apply(getOptions())
            .into(findViewById<ImageView>(R.id.trader_header_portrait))
        findViewById<TextView>(R.id.trader_follower_size)
            .text = trader.followersCount.toString()
        findViewById<TextView>(R.id.trader_hot_size)
            .text = trader.hotTimes.toString()
        findViewById<TextView>(R.id.trader_follow_income)
            .text = trader.followIncome.toString()
        findViewById<TextView>(R.id.trader_income_rate)
            .setFormatText("%.2f%%", trader.incomeRate)
        findViewById<TextView>(R.id.trader_pl_ratio)
            .setFormatText("%.2f", trader.balanceNetRate)
        // winRate is scaled by 100 before formatting, so 0.625 becomes "62.50%". incomeRate and
        // huiche are formatted as they are.
        findViewById<TextView>(R.id.trader_win_rate)
            .text = String.format("%.2f%%", trader.winRate * 100)
        findViewById<TextView>(R.id.trader_sl_point)
            .setFormatText("$%.2f", trader.totalIncome)
        findViewById<TextView>(R.id.trader_sl_max)
            .text = String.format("%.2f%%", trader.huiche)
        // transactionPeriod is nullable, so the value passed to format comes from a safe call.
        findViewById<TextView>(R.id.trader_week)
            .text = String.format("%.2f", trader.transactionPeriod?.toFloatValue())
        hideLoadingDialog()
    }

    /**
     * Selecting the tab that is already showing is a no-op. Otherwise the current fragment is
     * hidden rather than removed, which keeps its state for later. The target is added on its
     * first visit and only shown on later ones, and currentIndex is updated after the commit is
     * queued.
     */
    private fun showFragment(index: Int) {
        if (currentIndex == index) return
        supportFragmentManager
            .beginTransaction()
            .hide(fragments[currentIndex])
            .apply {
                if (!fragments[index].isAdded) {
                    add(R.id.trader_fragment, fragments[index])
                        .show(fragments[index])
                } else {
                    show(fragments[index])
                }
            }.commit()
        currentIndex = index
    }

    /**
     * Each lazy value is computed once per activity instance and then reused.
     */
    private fun getOptions(): RequestOptions = optionsLazy

    private fun getTraderId(): String = traderIdLazy

    private fun getCompany(): String = companyLazy
}
