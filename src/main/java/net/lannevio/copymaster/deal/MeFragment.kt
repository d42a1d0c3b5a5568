/*
 * Builds the account page, switching between a logged-in layout and a guest layout. initView wires
 * the fixed entries and applies the App feature flags once. The MineView callbacks then show or
 * hide groups and rebind click handlers for the current account, trader role, account type and
 * anchor status. The presenter made in createPresenter gets this view and is asked for
 * showUserInfo on every resume and whenever the fragment is shown again. Views are looked up
 * through requireView on each use, so every callback must run while the fragment's view exists.
 */
package net.lannevio.copymaster.deal

import android.annotation.SuppressLint
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.listed.TraderActivity
import net.lannevio.copymaster.activity.me.ContactWayActivity
import net.lannevio.copymaster.activity.me.FollowManagerActivity
import net.lannevio.copymaster.activity.me.FollowOrderManageActivity
import net.lannevio.copymaster.activity.me.MessageActivity
import net.lannevio.copymaster.activity.me.MyInformationActivity
import net.lannevio.copymaster.activity.me.NotifyManageActivity
import net.lannevio.copymaster.activity.me.SettingsActivity
import net.lannevio.copymaster.activity.me.SubscriptionsActivity
import net.lannevio.copymaster.activity.play.MyLiveActivity
import net.lannevio.copymaster.activity.strategy.StrategyActivity
import net.lannevio.copymaster.activity.wallet.MyWalletActivity
import net.lannevio.copymaster.activity.web.GuideActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.activity.web.WebViewActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.MineView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.LoginParam
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.group_news.news.MyCollectActivity
import net.lannevio.copymaster.presenter.home.MinePresenter
import net.lannevio.copymaster.resource.Ids
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog
import net.lannevio.marketmaster.appdemo.mt4.R

class MeFragment : EventBusFragment<MinePresenter>(), MineView {

    /**
     * Built on first access by calling the factory object below. It is shared by the logged-in and
     * guest portrait loads, so both get the same circle crop and default image.
     */
    private val changeOptions by lazy(HeadPortraitOptionsFactory)

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initView() {
        // Checked shows the cached balance with two decimals, for example 1234.5 becomes
        // "1234.50", and a null account gives "0.00". Unchecked masks it as "****". String.format
        // uses the default locale, so the decimal separator follows it.
        requireView().findViewById<CheckBox>(Ids.me_money_visible).setOnCheckedChangeListener { _, isSelected ->
            requireView().findViewById<TextView>(Ids.me_total).text =
                if (isSelected) String.format("%.2f", DataCache.account?.balance ?: 0.0)
                else "****"
        }

        requireView().findViewById<ImageView>(Ids.me_settings).setOnClickListener {
            startActivity(Intent(activity, SettingsActivity::class.java))
        }

        requireView().findViewById<ImageView>(Ids.me_service).setOnClickListener {
            GuideActivity.start(hostContext)
        }

        // Account and money taps lead to the change dialog only for demo accounts. Every other
        // account gets the not-found toast.
        requireView().findViewById<TextView>(Ids.me_account).setOnClickListener {
            if (App.getInstance().isDemoAccount) showChangeDialog() else ToastUtils.showToast(this, R.string.func_not_found)
        }

        requireView().findViewById<TextView>(Ids.me_money).setOnClickListener {
            if (App.getInstance().isDemoAccount) showChangeDialog() else ToastUtils.showToast(this, R.string.func_not_found)
        }

        requireView().findViewById<TextView>(Ids.me_msg).setOnClickListener {
            startActivity(Intent(hostContext, MessageActivity::class.java))
        }

        requireView().findViewById<TextView>(Ids.me_call_service).setOnClickListener {
            startActivity(Intent(hostContext, ContactWayActivity::class.java))
        }

        // Notification settings need a logged-in user. Otherwise a login prompt dialog is shown
        // instead of opening the screen.
        requireView().findViewById<TextView>(Ids.me_notice).setOnClickListener {
            if (App.getInstance().isLoggedIn) NotifyManageActivity.start(hostContext)
            else LoginPromptDialog(hostContext).show()
        }
        if (App.getInstance().showServiceEntry) {
            requireView().findViewById<ImageView>(Ids.me_service).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(Ids.me_service).visibility = View.GONE
        }
        if (App.getInstance().showNoticeEntry) {
            requireView().findViewById<TextView>(Ids.me_notice).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(Ids.me_notice).visibility = View.GONE
        }
        // This flag has the opposite sense of the others: true hides the money entry.
        if (App.getInstance().hideMoneyEntry) {
            requireView().findViewById<TextView>(Ids.me_money).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(Ids.me_money).visibility = View.VISIBLE
        }

    }

    /**
     * Switches the page to the logged-in state. It shows the account and client groups, hides the
     * guest tips and ghost group, fills in the name, nickname and portrait, and binds handlers
     * that capture this account. A later call replaces these handlers, because a View keeps only
     * one click listener.
     */
    @SuppressLint("SetTextI18n")
    override fun onAccountLogin(account: LoginParam) {
        // The same flag check runs in onNotLogin. The strategy entry's final visibility is set
        // again in onAccountIsTrader, which also requires showStrategyEntry.
        if (App.getInstance().showTradeEntries) {
            requireView().findViewById<TextView>(Ids.me_wallet).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Ids.me_strategy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Ids.me_follow_order).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(Ids.me_wallet).visibility = View.GONE
            requireView().findViewById<TextView>(Ids.me_strategy).visibility = View.GONE
            requireView().findViewById<TextView>(Ids.me_follow_order).visibility = View.GONE
        }
        requireView().findViewById<Group>(Ids.me_account_layout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(Ids.me_account_tips).visibility = View.GONE
        requireView().findViewById<Group>(Ids.me_ghost_layout).visibility = View.GONE
        requireView().findViewById<Group>(Ids.me_client_layout).visibility = View.VISIBLE

        requireView().findViewById<Group>(Ids.me_my_property).visibility = View.VISIBLE
        // This visible state is provisional: the showCollectEntry check at the end of this method
        // makes the final decision.
        requireView().findViewById<TextView>(Ids.ll_my_collect).visibility = View.VISIBLE

        // The trader id label is shown only for traderType 1. A null or any other value hides it.
        if (account.traderType != null && account.traderType == 1) {
            requireView().findViewById<TextView>(Ids.me_account_id_type).visibility = View.VISIBLE

        } else {
            requireView().findViewById<TextView>(Ids.me_account_id_type).visibility = View.GONE
        }
        requireView().findViewById<TextView>(Ids.me_nickname).text = account.nickName
        requireView().findViewById<TextView>(Ids.me_name).text = getString(R.string.mt5_name) + "  " + account.name
        // The portrait comes from the account's image URL. The placeholder shows while loading,
        // and a failed load falls back to the default portrait through changeOptions.
        Glide.with(hostContext)
            .load(account.userImg)
            .apply(changeOptions)
            .into(requireView().findViewById(Ids.me_head_portrait))
        // Traders, meaning traderType 1, open their own trader page with their traderId and an
        // empty string. Everyone else opens the profile screen.
        requireView().findViewById<ImageView>(Ids.me_head_portrait).setOnClickListener {
            if(account.traderType==1){
                TraderActivity.launcher.launch(hostContext, account.traderId, "")
            }else{
                MyInformationActivity.launcher.start(hostContext)
            }
        }
        requireView().findViewById<TextView>(Ids.me_nickname).setOnClickListener {
            MyInformationActivity.launcher.start(hostContext)
        }
        requireView().findViewById<TextView>(Ids.me_wallet).setOnClickListener {
            // The type is compared as a string. "0" shows the change dialog instead of opening the
            // wallet.
            if (account.type == "0") {
                showChangeDialog()
            } else {
                startActivity(Intent(hostContext, MyWalletActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(Ids.ll_my_collect).setOnClickListener {
           MyCollectActivity.start(activity)
        }
        // This overrides the visibility set earlier in this method, so the flag alone decides
        // whether the collect entry appears.
        if (App.getInstance().showCollectEntry) {
            requireView().findViewById<TextView>(Ids.ll_my_collect).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(Ids.ll_my_collect).visibility = View.GONE
        }
    }

    /**
     * Switches the page to the guest state, the reverse of onAccountLogin. It hides the account,
     * client, property and collect entries and shows the ghost login and register links. The
     * portrait and nickname taps get no-op listeners, which replace any handlers left by an
     * earlier login.
     */
    override fun onNotLogin() {
        if (App.getInstance().showTradeEntries) {
            requireView().findViewById<TextView>(Ids.me_wallet).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Ids.me_strategy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Ids.me_follow_order).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(Ids.me_wallet).visibility = View.GONE
            requireView().findViewById<TextView>(Ids.me_strategy).visibility = View.GONE
            requireView().findViewById<TextView>(Ids.me_follow_order).visibility = View.GONE
        }
        requireView().findViewById<Group>(Ids.me_account_layout).visibility = View.GONE
        requireView().findViewById<TextView>(Ids.me_account_tips).visibility = View.VISIBLE
        requireView().findViewById<Group>(Ids.me_ghost_layout).visibility = View.VISIBLE
        requireView().findViewById<Group>(Ids.me_client_layout).visibility = View.GONE
        requireView().findViewById<TextView>(Ids.me_account_id_type).visibility = View.GONE
        requireView().findViewById<Group>(Ids.me_my_property).visibility = View.GONE

        requireView().findViewById<TextView>(Ids.ll_my_collect).visibility = View.GONE

        //如果金额可见设置为0.00
        val meMoneyVisible = requireView().findViewById<CheckBox>(Ids.me_money_visible)
        // When the balance is masked, the existing text is left unchanged.
        if (meMoneyVisible.isChecked) requireView().findViewById<TextView>(Ids.me_total).text = "0.00"
        requireView().findViewById<TextView>(Ids.me_ghost_login).setOnClickListener {
            LogInActivity.LAUNCHER.launch(hostContext)
        }
        requireView().findViewById<TextView>(Ids.me_ghost_register).setOnClickListener {
            RegisterActivity.launcher.start(hostContext)
        }
        requireView().findViewById<ImageView>(Ids.me_head_portrait).setOnClickListener(NoOpClickListenerTwo)
        requireView().findViewById<TextView>(Ids.me_nickname).setOnClickListener(NoOpClickListener)
        // For guests the wallet always leads to the change dialog, whatever the account type.
        requireView().findViewById<TextView>(Ids.me_wallet).setOnClickListener { showChangeDialog() }
        //游客登录显示预设头像
        Glide.with(hostContext)
            .load(R.mipmap.me_head_portrait)
            .apply(changeOptions)
            .into(requireView().findViewById(Ids.me_head_portrait))
    }


    /**
     * Nothing loads here. The presenter is asked for user info from onResume and onHiddenChanged
     * instead.
     */
    override fun initData() {}

    /**
     * Hide and show transactions do not call onResume. This refreshes the user info each time the
     * fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mvpPresenter?.showUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. The ?. skips the call when no presenter has been created.
        mvpPresenter?.showUserInfo()

        // topBar
        val topBar = rootView.findViewById<View>(R.id.top_bar_nav)
        // findViewById returns null when the layout has no top_bar_nav, and then the bar is left
        // alone.
        if(topBar!=null) {
            // The bar is visible only when the global setting "force_black" reads exactly 1. A
            // missing setting defaults to 0, which hides the bar.
            topBar.visibility = if (Settings.Global.getInt(hostActivity.contentResolver, "force_black", 0) == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun createPresenter(): MinePresenter? {
        return MinePresenter(this)
    }

    /**
     * Sets the account number label and binds deposit and withdraw. Type 1 gets the real-account
     * title and any other type gets the experience title. For example, type 1 with accountId 123
     * gives "<real title> 123". A null loginParam leaves the title followed by a trailing space.
     */
    @SuppressLint("SetTextI18n")
    override fun onAccountType(type: Int) {
        val title = getString(if (type == 1) R.string.account_real else R.string.account_exp)
        requireView().findViewById<TextView>(Ids.me_number).text =
            "$title ${App.getInstance().loginParam?.accountId ?: ""}"
        requireView().findViewById<TextView>(Ids.me_deposit).setOnClickListener {
            // Type 0 gets the change dialog before the URL maps are checked. A non-empty map with
            // no entry for the chosen key shows the not-found toast. An unknown language code falls back
            // to "sc".
            if (type == 0) {
                showChangeDialog()
            } else if (App.getInstance().cacheMap.size > 0) {
                val url = when (LanguageUtil.getLanguageCode()) {
                    "tc" -> App.getInstance().cacheMap["tc"]
                    "sc" -> App.getInstance().cacheMap["sc"]
                    "en" -> App.getInstance().cacheMap["en"]
                    else -> App.getInstance().cacheMap["sc"]
                }
                if (url != null) WebViewActivity.start(hostContext, url) else ToastUtils.showToast(this, R.string.func_not_found)
            } else {
                ToastUtils.showToast(this, R.string.func_not_found)
            }
        }

        // This mirrors the deposit handler above, but reads requestMap. The same type-0 check,
        // language mapping and not-found toasts apply.
        requireView().findViewById<TextView>(Ids.me_draw).setOnClickListener {
            if (type == 0) {
                showChangeDialog()
            } else if (App.getInstance().requestMap.size > 0) {
                val url = when (LanguageUtil.getLanguageCode()) {
                    "tc" -> App.getInstance().requestMap["tc"]
                    "sc" -> App.getInstance().requestMap["sc"]
                    "en" -> App.getInstance().requestMap["en"]
                    else -> App.getInstance().requestMap["sc"]
                }
                if (url != null) WebViewActivity.start(hostContext, url) else ToastUtils.showToast(this, R.string.func_not_found)
            } else {
                ToastUtils.showToast(this, R.string.func_not_found)
            }
        }
        // The user card is 220dp tall when the client group is shown and 180dp otherwise,
        // converted to pixels by screen density. At density 3.0 that is 660px or 540px. The cast
        // requires cl_user's parent to be a LinearLayout. context!! requires the fragment to be
        // attached.
        if (App.getInstance().showClientLayout) {
            requireView().findViewById<Group>(Ids.me_client_layout).visibility = View.VISIBLE
            val params = requireView().findViewById<ConstraintLayout>(Ids.cl_user).layoutParams as LinearLayout.LayoutParams
            params.height = (220 * context!!.resources.displayMetrics.density).toInt()
            // Assigning the params back makes the view request a new layout, so the new height
            // takes effect.
            requireView().findViewById<ConstraintLayout>(Ids.cl_user).layoutParams = params
        } else {
            requireView().findViewById<Group>(Ids.me_client_layout).visibility = View.GONE
            val params = requireView().findViewById<ConstraintLayout>(Ids.cl_user).layoutParams as LinearLayout.LayoutParams
            params.height = (180 * context!!.resources.displayMetrics.density).toInt()
            requireView().findViewById<ConstraintLayout>(Ids.cl_user).layoutParams = params
        }
    }

    /**
     * Picks which role block appears. 1 shows the trader block with the strategy and follow-order
     * links. 2 shows the normal block with the subscription and follow links. 999 shows both
     * blocks with all four links. Null or any other value hides both. Links are bound only inside
     * the branches that show them.
     */
    override fun onAccountIsTrader(tradeType: Int?) {
        when (tradeType) {
            1 -> {
                requireView().findViewById<LinearLayout>(Ids.me_lump_trader).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(Ids.me_lump_normal).visibility = View.GONE
                requireView().findViewById<TextView>(Ids.me_strategy).setOnClickListener {
                    val intent = Intent(hostContext, StrategyActivity::class.java)
                    startActivity(intent)
                }
                requireView().findViewById<TextView>(Ids.me_follow_order).setOnClickListener {
                    FollowOrderManageActivity.start(hostContext)
                }
            }
            2 -> {
                requireView().findViewById<LinearLayout>(Ids.me_lump_trader).visibility = View.GONE
                requireView().findViewById<LinearLayout>(Ids.me_lump_normal).visibility = View.VISIBLE
                requireView().findViewById<TextView>(Ids.me_subscript).setOnClickListener {
                    startActivity(Intent(hostContext, SubscriptionsActivity::class.java))
                }
                requireView().findViewById<TextView>(Ids.me_follow).setOnClickListener {
                    startActivity(Intent(hostContext, FollowManagerActivity::class.java))
                }
            }
            999 -> {
                requireView().findViewById<LinearLayout>(Ids.me_lump_trader).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(Ids.me_lump_normal).visibility = View.VISIBLE
                requireView().findViewById<TextView>(Ids.me_strategy).setOnClickListener {
                    val intent = Intent(hostContext, StrategyActivity::class.java)
                    startActivity(intent)
                }
                requireView().findViewById<TextView>(Ids.me_follow_order).setOnClickListener {
                    FollowOrderManageActivity.start(hostContext)
                }
                requireView().findViewById<TextView>(Ids.me_subscript).setOnClickListener {
                    startActivity(Intent(hostContext, SubscriptionsActivity::class.java))
                }
                requireView().findViewById<TextView>(Ids.me_follow).setOnClickListener {
                    startActivity(Intent(hostContext, FollowManagerActivity::class.java))
                }
            }
            else -> {
                requireView().findViewById<LinearLayout>(Ids.me_lump_trader).visibility = View.GONE
                requireView().findViewById<LinearLayout>(Ids.me_lump_normal).visibility = View.GONE
            }
        }
        // This runs after the role branch for every tradeType. Strategy stays visible only when
        // both flags are true. For example, showTradeEntries true with showStrategyEntry false
        // hides it, even for a trader.
        if (App.getInstance().showTradeEntries && App.getInstance().showStrategyEntry) {
            requireView().findViewById<TextView>(Ids.me_strategy).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(Ids.me_strategy).visibility = View.GONE
        }
    }

    /**
     * The live entry appears and opens the live screen only when isExpert is true.
     */
    override fun onAccountIsAnchor(isExpert: Boolean) {
        if (isExpert) {
            requireView().findViewById<TextView>(Ids.me_player).visibility = View.VISIBLE
            requireView().findViewById<TextView>(Ids.me_player).setOnClickListener {
                MyLiveActivity.start(hostContext)
            }
        } else {
            requireView().findViewById<TextView>(Ids.me_player).visibility = View.GONE
        }
    }

    /**
     * Implementing a function type lets this object be passed straight to lazy. It builds a
     * circle-crop transform that uses the default portrait as both the placeholder and the error
     * image.
     */
    private object HeadPortraitOptionsFactory : () -> RequestOptions {
        override fun invoke(): RequestOptions {
            return RequestOptions.circleCropTransform().placeholder(R.mipmap.me_head_portrait).error(R.mipmap.me_head_portrait)
        }
    }

    /**
     * Used in the guest state to replace the nickname's profile handler with one that does
     * nothing.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * Same as the object above, but assigned to the portrait in the guest state.
     */
    private object NoOpClickListenerTwo : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * Event codes 10 and 34 re-render the balance from DataCache, but only while it is visible. A
     * masked balance stays "****", and all other codes are ignored.
     */
    override fun onUpdateDataNews(data: MessageEvent<*>) {
        when (data.code) {
            10, 34 -> {
                val meMoneyVisible = requireView().findViewById<CheckBox>(Ids.me_money_visible)
                if (meMoneyVisible.isChecked) requireView().findViewById<TextView>(Ids.me_total).text = String.format("%.2f", DataCache.account?.balance ?: 0.0)
            }
        }
    }
}
