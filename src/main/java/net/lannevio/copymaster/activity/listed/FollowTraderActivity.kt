/*
 * Shows a trader's profile and the follow terms, lets the user pick a follow plan and submits it
 * through FollowTradePresenter. The trader arrives either as a TraderInfo extra, shown at once, or
 * only as an id that the presenter loads. The TraderDetailView callbacks fill the screen:
 * showTraderDetail fills the profile, and showKeyValues fills the three plan buttons with point
 * costs stored in their tags. Submit reads the checked button's tag and position and calls
 * followTrader, whose outcome arrives as showTraderPair, onDetailEmpty or onLoadFailed. The
 * instruction and agreement texts are fetched separately from the v4 API URL with the current
 * language code.
 */
package net.lannevio.copymaster.activity.listed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import i.l.a.f.e_2
import i.l.a.m.f_2
import net.lannevio.copymaster.R.id.aft_follow_agreement
import net.lannevio.copymaster.R.id.aft_follow_agreement_title
import net.lannevio.copymaster.R.id.aft_follow_instr
import net.lannevio.copymaster.R.id.aft_follow_instr_title
import net.lannevio.copymaster.R.id.aft_follower
import net.lannevio.copymaster.R.id.aft_group
import net.lannevio.copymaster.R.id.aft_group_item1
import net.lannevio.copymaster.R.id.aft_group_item2
import net.lannevio.copymaster.R.id.aft_group_item3
import net.lannevio.copymaster.R.id.aft_photo
import net.lannevio.copymaster.R.id.aft_scroll
import net.lannevio.copymaster.R.id.aft_tips12
import net.lannevio.copymaster.R.id.aft_trader
import net.lannevio.copymaster.R.id.aft_yield
import net.lannevio.copymaster.R.id.aft_yield_rate
import net.lannevio.copymaster.R.id.fs_submit
import net.lannevio.copymaster.R.id.top_bar_back
import net.lannevio.copymaster.R.id.top_bar_title
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.wallet.WalletChargeActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.Constants
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.TraderDetailView
import net.lannevio.copymaster.bean.KeyAndValueItem
import net.lannevio.copymaster.bean.TraderInfo
import net.lannevio.copymaster.presenter.trader.FollowTradePresenter
import net.lannevio.copymaster.util2.LanguageUtil
import net.lannevio.copymaster.widget.ScrollBottomScrollView
import net.lannevio.copymaster.widget.dialog.ChargeDialog
import net.lannevio.copymaster.widget.dialog.TipsDialog
import net.lannevio.marketmaster.appdemo.mt4.R
import org.json.JSONException
import org.json.JSONObject

class FollowTraderActivity : BasicMvpActivity<FollowTradePresenter>(), TraderDetailView {
    private var groupVisible = false
    /**
     * Falls back to an empty id when the extra is missing, so the loads and follow calls below
     * never receive null.
     */
    private val traderId by lazy {
        intent.getStringExtra(EXTRA_KEY)?: ""
    }

    /**
     * Null when the extra is absent or not a TraderInfo; initData then loads the trader by id
     * instead.
     */
    private val traderInfo by lazy{
        intent.getSerializableExtra(EXTRA_TRADER_INFO) as? TraderInfo
    }
    private val options by lazy {
        RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
    }
    /**
     * Built once and reused for the code 3 failure, so repeated failures do not stack dialogs.
     * Confirm opens registration, and cancel opens login with request value 1.
     */
    private val changeDialog by lazy {
        TipsDialog(this).apply {
            setOnCallbackListener(object : TipsDialog.OnCallbackListener {
                override fun onConfirm() {
                    RegisterActivity.launcher.start(this@FollowTraderActivity)
                }

                override fun cancel() {
                    LogInActivity.LAUNCHER.launch(this@FollowTraderActivity, 1)
                }
            })
        }
    }

    /**
     * Closes the loading dialog and offers a charge dialog whose confirm opens the wallet charge
     * screen before dismissing itself.
     */
    override fun onDetailEmpty() {
        hideLoadingDialog()
        ChargeDialog(this).apply {
            setOnConfirmListener(object : ChargeDialog.OnConfirmListener {
                override fun onChargeConfirmed() {
                    // the dialog's own context
                    WalletChargeActivity.start(context)
                    dismiss()
                }
            })
            show()
        }
    }

    companion object {
        private const val EXTRA_KEY = "KEY"
        private const val EXTRA_TRADER_INFO = "TRADER_INFO"
        /**
         * traderInfo is optional; without it the screen fetches the trader itself from traderId.
         */
        fun start(context: Context, traderId: String, traderInfo: TraderInfo? = null) {
            Intent(context, FollowTraderActivity::class.java).also {
                it.putExtras(Bundle().apply {
                    putString(EXTRA_KEY, traderId)
                    putSerializable(EXTRA_TRADER_INFO, traderInfo)
                })
            }.also {
                context.startActivity(it)
            }
        }
    }

    /**
     * The submit button's enabled state and label are decided only once the user scrolls to the
     * bottom, so the terms must be scrolled through before following.
     */
    private fun setupScrollView(userType: Int,price:Int) {
        findViewById<ScrollBottomScrollView>(aft_scroll)
            .onScrollBottomListener = object : ScrollBottomScrollView.OnScrollBottomListener {
                override fun onScrollToBottom() {
                    findViewById<TextView>(fs_submit).apply {
                        when (userType) {
                            // A userType of 0 may only follow free traders (price 0).
                            0 -> {
                                isEnabled = price == 0
                            }
                            // A userType of 1 is allowed unless its traderType is 1; a missing
                            // login or traderType counts as 0, which enables the button.
                            1 -> {
                                isEnabled =
                                    App.getInstance().getLoginParam()?.traderType?: 0 != 1
                            }
                            else -> {
                                isEnabled = false
                            }
                        }
                        // Paid traders get the "next" label, and free traders get the alternative
                        // label.
                        if(price > 0){
                            text = getString(R.string.follow_trade_next)
                        }else{
                            text = getString(R.string.follow_trade_next2)
                        }
                    }
                }
            }
    }

    override fun initView() {
        findViewById<TextView>(top_bar_title).text =
            getString(R.string.follow_trade)
        findViewById<ImageView>(top_bar_back).apply {
            setOnClickListener {
                finish()
            }
        }

        // The view tag holds the last accepted click time, so taps within 300 ms of it are
        // ignored. For example, a tap at 1000 sets the tag, and a tap at 1200 is dropped because
        // 1200 < 1300.
        findViewById<TextView>(fs_submit).setOnClickListener {
            val lastTime = it.tag?.toString()?.toLong() ?: 0L
            val nowTime = System.currentTimeMillis()
            if (nowTime < (lastTime + 300)) return@setOnClickListener
            it.tag = nowTime
            val groupChecked = findViewById<RadioGroup>(aft_group).checkedRadioButtonId
            val button = findViewById<RadioGroup>(aft_group).findViewById<RadioButton>(groupChecked)
            // The button's tag is the point cost written by showKeyValues, or the raw point for
            // the first button before any map entry overrides it.
            val pointRate = button?.tag?.toString()
            val index = findViewById<RadioGroup>(aft_group).indexOfChild(button)
            // The button's position maps to the plan code: first "1", second "3", third "12". When
            // nothing is checked, the index falls outside 0–2, so type becomes "0" and pointRate
            // falls back to "0".
            val type = when (index) {
                0 -> "1"
                1 -> "3"
                2 -> "12"
                else -> "0"
            }
            showLoadingDialog()
            presenter?.followTrader(
                traderId,
                type,
                pointRate ?: "0"
            )
        }
        when (LanguageUtil.getLanguageCode()) {
            "en" -> {
            }
            "sc" -> {
            }
            "tc" -> {
            }
        }
        // Requests the instruction and agreement texts in the current language. The response is
        // handled independently of the trader load, so the two may finish in any order.
        i.l.a.b.b(Constants.getApiV4Url() + "?clang=" + LanguageUtil.getLanguageCode())
            .execute(object :e_2{
                override fun b(response: f_2<String>) {
                    val content = response.a()
                    // The response must be JSON with a "data" object; if "data" is absent or the
                    // body is not JSON, nothing is shown.
                    val data = try {
                        JSONObject(content).optJSONObject("data")
                    } catch (e: JSONException) {
                        null
                    } ?: return
                    findViewById<TextView>(aft_follow_instr_title).setText(data.optString("readMe_title"))
                    // Only literal "<br>" and "<br />" become line breaks; any other markup is
                    // shown as plain text.
                    findViewById<TextView>(aft_follow_instr).setText(data.optString("readMe_content").replace("<br>","\n").replace("<br />","\n"))

                    findViewById<TextView>(aft_follow_agreement_title).setText(data.optString("terms_title"))
                    findViewById<TextView>(aft_follow_agreement).setText(data.optString("terms_content").replace("<br>","\n").replace("<br />","\n"))
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_follow_trade

    override fun createPresenter(): FollowTradePresenter? =
        FollowTradePresenter(this)

    /**
     * Uses the passed-in trader when present; otherwise it shows the loading dialog until a
     * presenter callback hides it.
     */
    override fun initData() {
        if(traderInfo == null){
            showLoadingDialog()
            presenter?.loadTrader(traderId)
        }else{
            showTraderDetail(traderInfo!!)
        }
    }

    override fun showTraderDetail(traderInfo: TraderInfo) {
        findViewById<TextView>(aft_trader).text = traderInfo.name
        findViewById<TextView>(aft_yield).apply {
            // incomeRate is shown with two decimals and a percent sign, so 12.345 appears as
            // "12.35%" (rounded by String.format).
            ToastUtils.setFormatText(this, "%.2f%%", traderInfo.incomeRate)
        }

        findViewById<TextView>(aft_yield_rate).text =
             String.format("%.2f", traderInfo.balanceNetRate)

        findViewById<TextView>(aft_follower).text =
            traderInfo.followersCount.toString()

        Glide.with(this)
            .load(traderInfo.userImg).apply(options)
            .into(findViewById<ImageView>(aft_photo))


        // Free traders hide the plan choice and show the tip text instead. showKeyValues reverses
        // this when its point is above 0.
        if (traderInfo.price == 0) {
            findViewById<RadioGroup>(aft_group).visibility = View.GONE
            findViewById<TextView>(aft_tips12).visibility = View.VISIBLE
            groupVisible = true
        }

        // A missing login or type becomes -1, which setupScrollView treats as not allowed to
        // follow.
        val userType = App.getInstance().getLoginParam()?.type?.toInt() ?: -1

        setupScrollView(userType,traderInfo.price)
        hideLoadingDialog()
    }

    override fun showTraderPair(traderId: String, point: String) {
        hideLoadingDialog()
        // The stored traderType is set to 2 only when it is null or 0, but only if a login param
        // exists; any other non-zero value is left as it is.
        if(App.getInstance().getLoginParam()?.traderType != null && (App.getInstance().getLoginParam()?.traderType?:-1) != 0){

        }else{
            App.getInstance().getLoginParam()?.traderType = 2
        }
        // The trader name comes from the intent's TraderInfo when given, otherwise from the
        // presenter's loaded trader, and is empty if neither has one.
        FollowSettingsActivity.startForPoint(
            this,
            traderId,
            if (traderInfo == null) presenter?.traderInfo?.name ?: "" else traderInfo?.name ?: "",
            point
        )

        // Finishes so that going back from the settings screen skips this screen.
        finish()
    }

    override fun showKeyValues(mapList: ArrayList<KeyAndValueItem>, point: Int) {
        if (point > 0) {
            groupVisible = true
            findViewById<RadioGroup>(aft_group).visibility = View.VISIBLE
            findViewById<TextView>(aft_tips12).visibility = View.GONE
        }

        // The first button starts with the raw point as its text and tag; a "1" entry in mapList
        // overwrites both.
        point.toString().also {pointStr ->
            findViewById<RadioButton>(aft_group_item1).text = presenter?.formatText(
                this, pointStr.length, String.format(
                    getString(R.string.follow_trader_point_01),
                    pointStr
                )
            )
            findViewById<RadioButton>(aft_group_item1).tag = pointStr
        }
        mapList.forEach { mkv ->

            Math.round(mkv.key.toInt() * point * mkv.value.toDouble()).toInt().toString().also {
                when (mkv.key) {
                    "1" -> {
                        findViewById<RadioButton>(aft_group_item1).apply {
                            text = presenter?.formatText(
                                this@FollowTraderActivity,
                                it.length, String.format(
                                    getString(R.string.follow_trader_point_01),
                                    it
                                )
                            )
                            tag = it
                        }
                    }
                    "3" -> {
                        findViewById<RadioButton>(aft_group_item2).apply {
                            text = presenter?.formatText(
                                this@FollowTraderActivity,
                                it.length, String.format(
                                    getString(R.string.follow_trader_point_02),
                                    it
                                )
                            )
                            tag = it
                        }
                    }
                    "12" -> {
                        findViewById<RadioButton>(aft_group_item3).apply {
                            text = presenter?.formatText(
                                this@FollowTraderActivity,
                                it.length, String.format(
                                    getString(R.string.follow_trader_point_03),
                                    it
                                )
                            )
                            tag = it
                        }
                    }
                }
            }
        }
        hideLoadingDialog()
    }

    /**
     * Each branch hides loading first. Codes other than -1, 1, 2 and 3 show nothing further.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        when (code) {
            -1 -> {

                ToastUtils.showToastRes(this, R.string.not_found_service)
            }
            1 -> {
                ToastUtils.showToast(this, msg!!)
            }
            2 -> {
                LogInActivity.LAUNCHER.launch(this)
            }
            3 -> {
                // The texts are set after show() on each failure, so the dialog always shows the
                // real-account title, tip and the register/login button labels.
                if(!changeDialog.isShowing){
                    changeDialog.show()
                    changeDialog.setTipsTitle(getString(R.string.follow_trader_real_title))
                    changeDialog.setTips(getString(R.string.follow_trader_real_tips))
                    changeDialog.setSureText(getString(R.string.register))
                    changeDialog.setCancelText(getString(R.string.log_in))
                }
            }
        }
    }
}
