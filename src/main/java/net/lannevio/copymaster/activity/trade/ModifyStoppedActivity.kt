/*
 * Lets the user change the stop-loss (sl) and take-profit (tp) prices of an open position and
 * sends the change off as a modify request. A caller runs start, which parks the Position in
 * MemoryCache under a timestamp key and passes only that key in the Intent; the activity reads it
 * back lazily and hands it to ModifyStoppedPresenter. Typing, the +/- buttons and price ticks all
 * go through the presenter, which calls back into onCheckOutStopPrice/onCheckOutLimitPrice to
 * colour each field and store a 0/1 error flag in its tag. Submit reads those tags, builds a
 * ModifyPosition and sends it; the result comes back as an EventBus message handled in
 * onEventMessage.
 */
package net.lannevio.copymaster.activity.trade

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale
import net.lannevio.copymaster.MFConnection.service.internal.OrderReply
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ModifyStoppedView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.HintText
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.ModifyOrderResponse
import net.lannevio.copymaster.bean.ModifyPosition
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.cache.MemoryCache
import net.lannevio.copymaster.convert.LocalizedStrings
import net.lannevio.copymaster.presenter.trade.ModifyStoppedPresenter
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.Logger2
import net.lannevio.copymaster.util2.ObjectDumper
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyStoppedActivity : BasicMvpActivity<ModifyStoppedPresenter>(), ModifyStoppedView {

    /**
     * Null if the Intent has no extra under EXTRA_KEY; it is also the key that onDestroy hands
     * back to MemoryCache.
     */
    private val keyData by lazy { intent.getStringExtra(EXTRA_KEY) }
    /**
     * Resolved on first use and then kept, so later edits to sl/tp change this same instance; the
     * cast throws if the cache has no Position under keyData.
     */
    private val position by lazy { MemoryCache.peek(keyData) as Position }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.stop_limit)

        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }

        // The minus button sends the current text without the flag and the plus button sends it
        // with true. The presenter's answer comes back through onChangeStopPrice, whose setText
        // fires the watcher below, so the new value is checked again.
        findViewById<ImageButton>(R.id.tmo_price_cut).setOnClickListener {
            val stopPrice = findViewById<EditText>(R.id.tms_price_size).text.toString()
            presenter?.changeStopPrice(stopPrice)
        }

        findViewById<ImageButton>(R.id.tms_price_add).setOnClickListener {
            val stopPrice = findViewById<EditText>(R.id.tms_price_size).text.toString()
            presenter?.changeStopPrice(stopPrice, true)
        }

        // setText("") already fires the watcher, but the explicit BLACK call resets the tag to 0
        // and the colours, so an empty stop field never blocks submit.
        findViewById<TextView>(R.id.tms_price_clear).setOnClickListener {
            findViewById<EditText>(R.id.tms_price_size).setText("")
            onCheckOutStopPrice(TextColor.BLACK)
        }

        findViewById<EditText>(R.id.tms_price_size).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, including the ones made by setText in onLoadView,
                // onChangeStopPrice and the clear button.
                presenter?.checkOutStopPrice(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        // The limit (take-profit) field mirrors the stop field: minus and plus go to
        // changeLimitPrice, and the result comes back through onChangeLimitPrice.
        findViewById<ImageButton>(R.id.trade_stop_limit_cut).setOnClickListener {
            val limitPrice =
                findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()
            presenter?.changeLimitPrice(limitPrice)
        }

        findViewById<ImageButton>(R.id.trade_stop_limit_add).setOnClickListener {
            val limitPrice =
                findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()
            presenter?.changeLimitPrice(limitPrice, true)
        }

        findViewById<TextView>(R.id.trade_stop_limit_clear).setOnClickListener {
            findViewById<EditText>(R.id.trade_stop_limit_size).setText("")
            onCheckOutLimitPrice(TextColor.BLACK)
        }

        findViewById<EditText>(R.id.trade_stop_limit_size).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    presenter?.checkOutLimitPrice(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

        findViewById<TextView>(R.id.trade_stop_submit).setOnClickListener {

            val stopPrice = findViewById<EditText>(R.id.tms_price_size).text.toString()
            val limitPrice = findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()

            // A tag that was never set counts as 0, so a field that has not been checked yet does
            // not block submit.
            val stopPriceError =
                findViewById<EditText>(R.id.tms_price_size).tag?.toString()?.toInt() ?: 0
            val limitError =
                findViewById<EditText>(R.id.trade_stop_limit_size).tag?.toString()?.toInt() ?: 0

            // The stop field is checked before the limit field, so when both are flagged only the
            // stop-price toast is shown.
            if (stopPriceError > 0) {
                ToastUtils.showToast(this, R.string.stop_price_tips1)
                return@setOnClickListener
            }

            if (limitError > 0) {
                ToastUtils.showToast(this, R.string.limit_price_tips1)
                return@setOnClickListener
            }

            // Both prices are parsed from the raw field text at submit time, not from any value
            // the presenter checked earlier.
            val modifyOrder = ModifyPosition(
                0,
                DataCache.SessionHolder.accountId, position.ticket,
                0f,
                ToastUtils.parseFloat(stopPrice),
                ToastUtils.parseFloat(limitPrice),
                "P",
                position.symbol
            )

            // In this branch the loading dialog is shown after the request goes out and is hidden
            // again by the reply event in onEventMessage.
            if (App.getInstance().useMFConnection) {
                presenter!!.modifyMFMarketOrder(modifyOrder)
                showLoadingDialog()
                return@setOnClickListener
            }

            // A non-zero return means the request was not sent: a toast is shown and the loading
            // dialog stays hidden.
            if (ProductService.sendRequest(
                    this@ModifyStoppedActivity,
                    RequestType.TRADE_STOP_LIMIT,
                    modifyOrder
                ) != 0
            ) {
                ToastUtils.showToast(this, R.string.not_found_service)
                return@setOnClickListener
            }
            showLoadingDialog()
        }

        // Every listener is attached before this call, so any text the view sets in response
        // passes through the watchers.
        presenter?.loadView(position)
    }

    /**
     * Fills the tips line with the symbol's stopsLevel, builds the title and puts the position's
     * current sl/tp into the two fields.
     */
    override fun onLoadView(config: SymbolConfig) {
        val product = ProductRepository.ProductDao.findBySymbol(config.symbol)

        findViewById<TextView>(R.id.trade_stop_tips).text =
            String.format(getString(R.string.modify_stop_limit_tips1), config.stopsLevel)

        val content =
            SpannableStringBuilder(getString(R.string.modify_title_number) + position.ticket + " " + product?.showName() + " ")
        // This is the index where the red span starts, just after the ticket and the product name.
        // For a 14-character prefix, the span runs from 14 to the end and covers the order type,
        // the volume and the dot string. A null product shows as "null".
        val color = content.length
        content.append(Convert.getTypeName(this, position.type))
        // Volume is shown with two decimals, for example 0.1 becomes "0.10", using the default
        // locale's number format.
        content.append(" ")
            .append(String.format("%.2f", Convert.asDouble(position.volume))).append(" ")
            .append(getString(R.string.dot))
        content.setSpan(
            ForegroundColorSpan(Color.parseColor("#D32A27")),
            color,
            content.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.trade_stop_title).text = content

        // A value of 0 or less leaves the field empty instead of showing "0.0"; each setText also
        // triggers that field's validation watcher.
        findViewById<EditText>(R.id.tms_price_size).setText(if (position.sl > 0) "${position.sl}" else "")
        findViewById<EditText>(R.id.trade_stop_limit_size).setText(if (position.tp > 0) "${position.tp}" else "")
    }

    override fun onUpdateStopLimitPrice(stopPrice: String, limitPrice: String) {
        findViewById<TextView>(R.id.trade_stop_size_tips2).text = stopPrice
        findViewById<TextView>(R.id.trade_stop_limit_tips2).text = limitPrice
    }

    /**
     * Shows the buy/sell quotes with the last `digits` characters enlarged by 1.5. For "1.23456"
     * with digits 2, only "56" is enlarged. If digits is larger than the string length, the start
     * index goes negative and setSpan throws.
     */
    override fun onUpdateNowPrice(buyPrice: String, sellPrice: String, digits: Int) {
        val buyPriceSpan = SpannableString(buyPrice)
        buyPriceSpan.setSpan(
            RelativeSizeSpan(1.5f),
            buyPrice.length - digits,
            buyPrice.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.tms_buy).text = buyPriceSpan

        val sellPriceSpan = SpannableString(sellPrice)
        sellPriceSpan.setSpan(
            RelativeSizeSpan(1.5f),
            sellPrice.length - digits,
            sellPrice.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.tms_sell).text = sellPriceSpan
    }

    /**
     * First runs the presenter's normal checks on both fields, which set the tags and colours.
     * Then, for buy and sell only, it recolours the fields by comparing them with the tip prices.
     * This second pass changes only the colours, not the tags.
     */
    override fun onCheckOverPrice(type: EnOrderType, stopTipsPrice: Float, limitTipsPrice: Float) {
        presenter?.checkOutStopPrice(findViewById<EditText>(R.id.tms_price_size).text.toString())
        presenter?.checkOutLimitPrice(findViewById<EditText>(R.id.trade_stop_limit_size).text.toString())
        when (type) {
            // Buy: a stop above stopTipsPrice or a limit below limitTipsPrice turns RISE. For
            // example, with stopTipsPrice 1.1000, a stop of 1.1050 turns RISE and 1.0950 stays
            // BLACK.
            EnOrderType.OP_BUY -> {
                val stopPrice =
                    findViewById<EditText>(R.id.tms_price_size).text.toString()
                val stopColor = if (stopPrice.isNotEmpty()) {
                    // Text that is not a valid number, such as a lone ".", is treated as BLACK.
                    if (stopPrice.toFloatOrNull()?.let { it > stopTipsPrice } == true) TextColor.RISE else TextColor.BLACK
                } else TextColor.BLACK
                TextColorUtil.setTextColors(
                    this,
                    stopColor,
                    findViewById<EditText>(R.id.tms_price_size),
                    findViewById(R.id.trade_stop_size_tips1),
                    findViewById(R.id.trade_stop_size_tips2)
                )

                val limitPrice =
                    findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()
                val limitColor = if (limitPrice.isNotEmpty()) {
                    if (limitPrice.toFloatOrNull()?.let { it < limitTipsPrice } == true) TextColor.RISE else TextColor.BLACK
                } else TextColor.BLACK
                TextColorUtil.setTextColors(
                    this,
                    limitColor,
                    findViewById<EditText>(R.id.trade_stop_limit_size),
                    findViewById(R.id.trade_stop_limit_tips1),
                    findViewById(R.id.trade_stop_limit_tips2)
                )
            }
            // Sell reverses both comparisons: a stop below stopTipsPrice or a limit above
            // limitTipsPrice turns RISE.
            EnOrderType.OP_SELL -> {
                val stopPrice =
                    findViewById<EditText>(R.id.tms_price_size).text.toString()
                val stopColor = if (stopPrice.isNotEmpty()) {
                    if (stopPrice.toFloatOrNull()?.let { it < stopTipsPrice } == true) TextColor.RISE else TextColor.BLACK
                } else TextColor.BLACK
                TextColorUtil.setTextColors(
                    this,
                    stopColor,
                    findViewById<EditText>(R.id.tms_price_size),
                    findViewById(R.id.trade_stop_size_tips1),
                    findViewById(R.id.trade_stop_size_tips2)
                )

                val limitPrice =
                    findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()
                val limitColor = if (limitPrice.isNotEmpty()) {
                    if (limitPrice.toFloatOrNull()?.let { it > limitTipsPrice } == true) TextColor.RISE else TextColor.BLACK
                } else TextColor.BLACK
                TextColorUtil.setTextColors(
                    this,
                    limitColor,
                    findViewById<EditText>(R.id.trade_stop_limit_size),
                    findViewById(R.id.trade_stop_limit_tips1),
                    findViewById(R.id.trade_stop_limit_tips2)
                )
            }
            else -> Unit
        }
    }

    /**
     * The setText here fires the limit field's watcher, so the value from the presenter is
     * validated in the same way as typed input.
     */
    override fun onChangeLimitPrice(limitTipsPrice: String) {
        findViewById<EditText>(R.id.trade_stop_limit_size).setText(limitTipsPrice)
    }

    override fun onChangeStopPrice(stopTipsPrice: String) {
        findViewById<EditText>(R.id.tms_price_size).setText(stopTipsPrice)
    }

    override fun onCheckOutStopPrice(color: TextColor) {
        //非黑色时 tag 记为 1，提交时据此拦截
        findViewById<EditText>(R.id.tms_price_size).tag =
            if (color == TextColor.BLACK) 0 else 1
        TextColorUtil.setTextColors(
            this,
            color,
            findViewById<EditText>(R.id.tms_price_size),
            findViewById(R.id.trade_stop_size_tips1),
            findViewById(R.id.trade_stop_size_tips2)
        )
    }

    /**
     * Same rule as the stop field: any colour other than BLACK sets the tag to 1, and submit then
     * refuses to send.
     */
    override fun onCheckOutLimitPrice(color: TextColor) {
        findViewById<EditText>(R.id.trade_stop_limit_size).tag =
            if (color == TextColor.BLACK) 0 else 1
        TextColorUtil.setTextColors(
            this,
            color,
            findViewById<EditText>(R.id.trade_stop_limit_size),
            findViewById(R.id.trade_stop_limit_tips1),
            findViewById(R.id.trade_stop_limit_tips2)
        )
    }

    override fun createPresenter(): ModifyStoppedPresenter? {
        return ModifyStoppedPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_stopped

    override fun initData() {

    }

    override fun showFinish(): Boolean = true

    override fun onDestroy() {
        // Passes the same timestamp key that start stored; it runs before super.onDestroy.
        MemoryCache.removeKeysBelow(keyData)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        // Code 96 carries an OrderReply, code 17 a ModifyOrderResponse and code 10 a price tick;
        // other codes are left to the base class call above.
        when (data.code) {

            96 -> {
                hideLoadingDialog()
                val res = (data.msg as OrderReply)
                // Only the status "0" counts as success. The sl/tp written into the position come
                // from the current field text, not from the reply. Any other status is turned into
                // a localized message keyed by that status code.
                if (res.statusCode == "0") {
                    val stopPrice =
                        findViewById<EditText>(R.id.tms_price_size).text.toString()
                    val limitPrice =
                        findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()
                    position.sl =
                        ToastUtils.parseFloat(stopPrice)
                    position.tp =
                        ToastUtils.parseFloat(limitPrice)
                    ModifySuccessActivity.LAUNCHER.start(
                        this,
                        2,
                        position
                    )
                    finish()
                } else {
                    val msg = LocalizedStrings.getMessageByKey(
                        resources,
                        (data.msg as OrderReply).statusCode,
                        Locale.getDefault()
                    )
                    ToastUtils.showToast(this, msg)
                }
            }

            10 -> {
                val priceTick = data.msg as RecievePriceTick
                // Ticks for other symbols are ignored, so the tips follow only this position's
                // symbol.
                if (priceTick.symbol == position.symbol)
                    presenter?.updateLimitPrice(priceTick)
            }

            17 -> {
                // The whole response is logged before the dialog is hidden, whatever the outcome.
                Logger2.log("[log-stop-limit] " + ObjectDumper.dumpFieldsCompact(data.msg as ModifyOrderResponse))
                hideLoadingDialog()
                // rtnCode 0 and 10009 are both treated as success and lead to the same path as
                // status "0" above. Any other code is shown through HintText.
                if ((data.msg as ModifyOrderResponse).rtnCode == 0 || (data.msg as ModifyOrderResponse).rtnCode == 10009) {
                    val stopPrice =
                        findViewById<EditText>(R.id.tms_price_size).text.toString()
                    val limitPrice =
                        findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()
                    position.sl =
                        ToastUtils.parseFloat(stopPrice)
                    position.tp =
                        ToastUtils.parseFloat(limitPrice)
                    // The position, already updated with the new sl/tp, is handed to
                    // ModifySuccessActivity with the value 2, and this screen then closes.
                    ModifySuccessActivity.LAUNCHER.start(
                        this,
                        2,
                        position
                    )
                    finish()
                } else {
                    ToastUtils.showToast(
                        this,
                        HintText((data.msg as ModifyOrderResponse).rtnCode).toMsg(this)
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Names the extra that carries the cache key, not the Position itself.
         */
        private const val EXTRA_KEY = "TRADE_MODIFY_STOPPED"

        //持仓经内存缓存传递，键为当前时间戳
        fun start(mContext: Context, position: Position) {
            // The Position never travels in the Intent, so it does not need to be Parcelable. The
            // receiving activity finds it only while MemoryCache still holds this key.
            val intent = Intent(mContext, ModifyStoppedActivity::class.java)

            val mapKey = ("${System.currentTimeMillis()}")
            MemoryCache.put(mapKey, position)

            intent.putExtra(EXTRA_KEY, mapKey)

            mContext.startActivity(intent)
        }
    }
}
