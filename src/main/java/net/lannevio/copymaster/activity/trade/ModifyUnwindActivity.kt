/*
 * Screen for closing an open position. launch stores the Position in MemoryCache under a
 * millisecond-timestamp key and passes that key as an intent extra. initView reads the Position
 * back and gives it to UnwindPresenter; the UnwindView overrides then write title, size, deviation
 * and live prices into the views. The step buttons and text watchers send the size and deviation
 * fields through the presenter. Submit validates them, builds a market order and sends it by one
 * of two paths. Replies arrive as EventBus messages on the main thread; a success opens
 * CreateSuccessActivity and finishes this screen.
 */
package net.lannevio.copymaster.activity.trade

import android.content.Context
import android.content.Intent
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
import androidx.core.content.ContextCompat
import com.lannevio.fxtrader.LiquidateRequestReply
import java.time.LocalDateTime
import java.time.ZoneOffset
import net.lannevio.copymaster.MFConnection.service.internal.OrderReply
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductService
import net.lannevio.copymaster.basic.UnwindView
import net.lannevio.copymaster.basic.asDouble
import net.lannevio.copymaster.basic.asFloat
import net.lannevio.copymaster.basic.asLong
import net.lannevio.copymaster.basic.toastError
import net.lannevio.copymaster.bean.HintText
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.NewMarketOrderResponse
import net.lannevio.copymaster.bean.NewMarketOrderResult
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.RequestType
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.cache.MemoryCache
import net.lannevio.copymaster.presenter.trade.UnwindPresenter
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.utils.Share
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModifyUnwindActivity : BasicMvpActivity<UnwindPresenter>(), UnwindView {

    /**
     * Lazy, so the extra is read on first use rather than at construction, when intent is not yet
     * set; it is null if the activity was started without launch.
     */
    private val positionKey: String? by lazy {
        intent.getStringExtra(modifyPositionKey)
    }
    /**
     * Share-delegated value with key ORDER_TEMP_PRICE and default "0.0"; it is written only on a
     * successful close, just before CreateSuccessActivity is launched.
     */
    private var tempOrderPrice by Share("ORDER_TEMP_PRICE", "0.0")

    companion object {
        private const val modifyPositionKey = "TRADE_MODIFY_POSITION"

        fun launch(mContext: Context, position: Position) {
            val intent = Intent(mContext, ModifyUnwindActivity::class.java)
            // The Position itself never goes into the Intent; only this timestamp string does, and
            // the same string is the key onDestroy later hands to MemoryCache.
            val key = System.currentTimeMillis().toString()
            MemoryCache.put(key, position)
            intent.putExtra(modifyPositionKey, key)
            mContext.startActivity(intent)
        }
    }

    override fun onInitTips(ticket: String, metalName: String, type: Int, volume: String, limitVolume: String, limitDev: String) {
        // The red span starts at the end of this prefix, so ticket and symbol keep the default
        // colour. For example, if the prefix is 14 characters, characters 14 to the end
        // (direction, volume and dot) are red.
        var unwindTitle = "${getString(R.string.unwind_title_number)}$ticket $metalName "

        SpannableStringBuilder(unwindTitle).apply {
            val start = unwindTitle.length
            val buyOrSell = if (BuyTypeChecker.isBuyOrderType(type)) {
                getString(R.string.buy)
            } else {
                getString(R.string.sell)
            }
            append(buyOrSell)
            append(" ")
            append(volume)

            append(" ").append(getString(R.string.dot)).append(" ")

            // SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at the span start is coloured,
            // while text appended after the end is not.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@ModifyUnwindActivity, R.color.red)),
                start,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            findViewById<TextView>(R.id.trade_position_title).text = this
        }

        findViewById<TextView>(R.id.trade_stop_size_tips2).text = limitVolume
        findViewById<TextView>(R.id.trade_stop_limit_tips2).text = limitDev

        // Deviation starts at "10" and size starts at the full position volume, so submitting
        // unchanged closes the whole position.
        findViewById<EditText>(R.id.trade_stop_limit_size).setText("10")
        findViewById<EditText>(R.id.tmu_price_size).setText(volume)
    }

    override fun onUpdateOffset(offset: String) {
        findViewById<EditText>(R.id.trade_stop_limit_size).setText(offset)
    }

    override fun getLayoutId() = R.layout.activity_modify_unwind

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.unwind)

        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener {
            finish()
        }

        // Precondition: the activity must have been opened through launch, so the cache holds a
        // Position under positionKey; the non-null cast fails otherwise.
        val position = MemoryCache.peek(positionKey) as Position

        mPresenter?.initConfig(position)
    }

    override fun initData() {

        // 下一档数量
        findViewById<ImageButton>(R.id.tmo_price_cut).setOnClickListener {
            findViewById<EditText>(R.id.tmu_price_size).text.toString().let {
                // The raw field text goes to the presenter, with false meaning one step down; the
                // add button below passes true.
                mPresenter!!.updateSize(it, false)
            }
        }

        // 上一档数量
        findViewById<ImageButton>(R.id.tmu_price_add).setOnClickListener {
            findViewById<EditText>(R.id.tmu_price_size).text.toString().let {
                mPresenter!!.updateSize(it, true)
            }
        }

        // 清空数量
        findViewById<TextView>(R.id.tmu_price_clear).setOnClickListener {
            // Clearing the field fires the watcher below, which recolours the field according to
            // checkSize("").
            findViewById<EditText>(R.id.tmu_price_size).setText("")
        }

        // 输入变动
        findViewById<EditText>(R.id.tmu_price_size).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including setText from onInitTips and onUpdateSize, so the
                // colour of the field and both tip labels always follows the current text.
                if (mPresenter!!.checkSize(s.toString())) {
                    TextColorUtil.setTextColors(
                        this@ModifyUnwindActivity, TextColor.RISE,
                        findViewById(R.id.tmu_price_size),
                        findViewById(R.id.trade_stop_size_tips1),
                        findViewById(R.id.trade_stop_size_tips2)
                    )
                } else {
                    TextColorUtil.setTextColors(
                        this@ModifyUnwindActivity, TextColor.BLACK,
                        findViewById(R.id.tmu_price_size),
                        findViewById(R.id.trade_stop_size_tips1),
                        findViewById(R.id.trade_stop_size_tips2)
                    )
                }
            }
        })

        // 下一档最大偏差
        findViewById<ImageButton>(R.id.trade_stop_limit_cut).setOnClickListener {
            findViewById<EditText>(R.id.trade_stop_limit_size).text.toString().let {
                mPresenter?.updateOffset(it, false)
            }
        }
        // 上一档最大偏差
        findViewById<ImageButton>(R.id.trade_stop_limit_add).setOnClickListener {
            findViewById<EditText>(R.id.trade_stop_limit_size).text.toString().let {
                mPresenter?.updateOffset(it, true)
            }
        }

        // 清空最大偏差
        findViewById<TextView>(R.id.trade_stop_limit_clear).setOnClickListener {
            findViewById<EditText>(R.id.trade_stop_limit_size).setText("")
        }

        // 最大偏差输入变动
        findViewById<EditText>(R.id.trade_stop_limit_size).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same colouring rule as the size field: RISE when checkOffset accepts the text,
                // BLACK otherwise.
                if (mPresenter!!.checkOffset(s.toString())) {
                    TextColorUtil.setTextColors(
                        this@ModifyUnwindActivity, TextColor.RISE,
                        findViewById(R.id.trade_stop_limit_size),
                        findViewById(R.id.trade_stop_limit_tips1),
                        findViewById(R.id.trade_stop_limit_tips2)
                    )
                } else {
                    TextColorUtil.setTextColors(
                        this@ModifyUnwindActivity, TextColor.BLACK,
                        findViewById(R.id.trade_stop_limit_size),
                        findViewById(R.id.trade_stop_limit_tips1),
                        findViewById(R.id.trade_stop_limit_tips2)
                    )
                }
            }
        })

        // 平仓
        findViewById<TextView>(R.id.trade_position_submit).setOnClickListener {
            // 下单数量
            val size = findViewById<EditText>(R.id.tmu_price_size).text.toString()
            // 最大偏差
            val offset = findViewById<EditText>(R.id.trade_stop_limit_size).text.toString()

            // Checks run in order (market closed, zero size, rejected deviation), and the first
            // failure shows its toast and stops the submit. For example, size "0.00" parses to 0f
            // and gives trade_base_022.
            if (mPresenter!!.checkIsTrading()) {
                toastError(R.string.trade_close)
                return@setOnClickListener
            }

            if (size.asFloat() == 0f) {
                toastError(R.string.trade_base_022)
                return@setOnClickListener
            }

            // changeOffset returning true means the deviation is rejected here, while checkOffset
            // in the watcher returning true only switches the field to the RISE colour.
            if (mPresenter!!.changeOffset(offset.asLong().toInt())) {
                toastError(R.string.trade_base_03)
                return@setOnClickListener
            }

            // Size is sent as a double, while the deviation is converted again with toLong for the
            // order.
            val dSize = size.asDouble()

            val order = mPresenter?.createMarketOrder(dSize, offset.toLong())!!

            // With featureFlagA7 set, the order goes to the presenter's addMFLiqOrder and the
            // loading dialog is shown with no return value checked. Otherwise ProductService sends
            // it as TRADE_CLOSE_POSITION.
            if (App.getInstance().featureFlagA7) {
                mPresenter!!.addMFLiqOrder(order)
                showLoadingDialog()
            } else {
                val requestId =
                    ProductService.sendRequest(
                        this,
                        RequestType.TRADE_CLOSE_POSITION,
                        order
                    )

                // A nonzero return is reported as a missing service, and only a zero return shows
                // the loading dialog.
                if (requestId != 0) {
                    toastError(R.string.not_found_service)
                } else {
                    showLoadingDialog()
                }
            }
        }
    }

    override fun onUpdateSize(size: String) {
        findViewById<EditText>(R.id.tmu_price_size).setText(size)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, using the same timestamp key that launch stored the
        // Position under.
        MemoryCache.removeKeysBelow(positionKey)
        super.onDestroy()
    }

    override fun onUpdateRealTimeTickPrice(
        buyPrice: String,
        sellPrice: String,
        profit: String,
        color: TextColor,
        priceColor: TextColor,
        digits: Int
    ) {
        // Enlarges the last digits characters of each price by 1.5 times. For example, "1.23456"
        // with digits 2 spans indices 5 to 7, so "56" is enlarged. digits must not exceed the
        // string length, or the start index is negative and setSpan throws.
        findViewById<TextView>(R.id.tmu_buy).text = SpannableString(buyPrice).apply {
            setSpan(RelativeSizeSpan(1.5f), buyPrice.length - digits, buyPrice.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.tmu_sell).text = SpannableString(sellPrice).apply {
            setSpan(RelativeSizeSpan(1.5f), sellPrice.length - digits, sellPrice.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // Profit is coloured by color; both prices are coloured together by priceColor.
        findViewById<TextView>(R.id.trade_position_float).apply {
            text = profit
            TextColorUtil.setTextColors(this@ModifyUnwindActivity, color, this)
        }
        TextColorUtil.setTextColors(
            this@ModifyUnwindActivity, priceColor, findViewById(R.id.tmu_sell),
            findViewById(R.id.tmu_buy)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        // The base class handles the event first; the codes below are then handled here on the
        // main thread.
        super.onEventMessage(data)
        when (data.code) {
            10 -> {
                val tick = data.msg as RecievePriceTick
                // Code 10 carries a price tick, and the presenter turns it into an
                // onUpdateRealTimeTickPrice call.
                mPresenter?.updateRealTimeTickPrice(tick)
            }

            17 -> {
                val response = data.msg as NewMarketOrderResponse
                // Only a positive rtnCode counts as failure here, ending the loading dialog with a
                // message; zero or negative leaves the dialog up.
                if (response.rtnCode > 0) {
                    toastError(HintText(response.rtnCode).toMsg(this))
                    hideLoadingDialog()
                }
            }

            18 -> {
                val result = data.msg as NewMarketOrderResult

                when (result.rtnCode) {
                    // 0 and 10009 are treated as success. The result's ticket is replaced with the
                    // closed position's ticket (0 without a presenter) before it goes to the
                    // success screen with mode 2.
                    0, 10009 -> {
                        result.ticket = mPresenter?.getPositionTicket() ?: 0L
                        tempOrderPrice = mPresenter?.getPositionOpenPrice() ?: "0"
                        CreateSuccessActivity.launch(
                            this@ModifyUnwindActivity,
                            2,
                            result
                        )
                        finish()
                    }
                    else -> {
                        toastError(HintText(result.rtnCode).toString())
                    }
                }
                // Reached on success and failure alike, so the dialog never outlives a code-18
                // reply.
                hideLoadingDialog()
            }

            96 -> {
                val result = data.msg as OrderReply
                when (result.statusCode) {
                    "0" -> {
                        // Builds a NewMarketOrderResult from the LiquidateRequestReply so that
                        // this path reuses the same success screen as code 18.
                        val fill = result.data as LiquidateRequestReply

                        val productConfig =
                            DataCache.getSymbolConfigs().get(fill.contractCode) as SymbolConfig?
                        val product = fill.liqRef
                        val size = product.toLong()
                        val requestCode = mPresenter?.getLastRequestID() ?: ""
                        val price = fill.price.toFloat()
                        // Converts amount to lots using the symbol's contractSize: amount 100000
                        // with contractSize 100000 gives 1 lot. The symbol config must exist for
                        // contractCode, or the force-unwrap throws.
                        val vLots = fill.amount / productConfig!!.contractSize

                        // Fields this reply does not provide are filled with zeros or empty text,
                        // and the time field is the current time in epoch seconds taken as UTC.
                        val result = NewMarketOrderResult(
                            0L, 0, fill.contractCode, size, requestCode, 0, price, vLots,
                            0f, 0f, 0f, "", 0,
                            LocalDateTime.now().toEpochSecond(ZoneOffset.UTC)
                        )
                        result.ticket = mPresenter?.getPositionTicket() ?: 0L
                        tempOrderPrice = mPresenter?.getPositionOpenPrice() ?: "0"
                        CreateSuccessActivity.launch(
                            this@ModifyUnwindActivity,
                            2,
                            result
                        )
                        finish()
                    }
                    else -> {
                        // Any statusCode other than "0" shows the message for HintText(0),
                        // whatever the actual status.
                        toastError(HintText(0).toString())
                    }
                }

                // As with code 18, the dialog is hidden after either branch.
                hideLoadingDialog()
            }
        }
    }

    /**
     * The presenter is given this activity as its UnwindView.
     */
    override fun createPresenter(): UnwindPresenter? =
        UnwindPresenter(this)

    override fun showFinish() = true

}
