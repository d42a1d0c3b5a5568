/*
 * Shows the outcome of a finished trade request, with texts chosen by a mode extra: 0 for an
 * opened position, 1 for a placed pending order, any other value for a closed position. start
 * packs the mode and the NewMarketOrderResult into the intent. initView builds a title, a coloured
 * summary line and a stops or open-price line from them. The button closes the screen and posts a
 * MessageEvent on the default EventBus so the trade tab switches to the matching page.
 */
package net.lannevio.copymaster.activity.trade

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.NewMarketOrderResult
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.utils.Share
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.EventBus

/**
 * Result screen of a done trade request: a market order that opened a position (mode 0), a pending
 * order placed (mode 1) or a position closed (mode 2). Its button goes to the trade tab's page of
 * what was made: positions, orders or closed positions.
 */
class CreateSuccessActivity : BaseActivity() {

    companion object {
        private const val MODE_KEY = "CREATE_RESULT_MODE"
        private const val DATA_KEY = "CREATE_RESULT_DATA"

        /**
         * Both extras go into one Bundle; the mode is read back with 0 as its default.
         */
        fun start(context: Context, mode: Int, result: NewMarketOrderResult) {
            val intent = Intent(context, CreateSuccessActivity::class.java)
            intent.putExtras(Bundle().apply {
                putInt(MODE_KEY, mode)
                putSerializable(DATA_KEY, result)
            })
            context.startActivity(intent)
        }

        /**
         * Does the same as start.
         */
        fun launch(context: Context, mode: Int, result: NewMarketOrderResult) = start(context, mode, result)
    }

    private val mode by lazy { intent.getIntExtra(MODE_KEY, 0) }

    /**
     * Read on first use in initView, so the extra must be present by then.
     */
    private val result by lazy { intent.getSerializableExtra(DATA_KEY) as NewMarketOrderResult }

    /** The price the pending order was placed at, or the open price of the position closed, as the screens kept it. */
    private val tempOrderPrice by Share("ORDER_TEMP_PRICE", "0.0")

    override fun getLayoutId() = R.layout.activity_modify_success

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val title = getString(
            when (mode) {
                0 -> R.string.open_position
                1 -> R.string.order_success
                else -> R.string.unwind_success
            }
        )
        findViewById<TextView>(R.id.top_bar_title).text = title
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.rms_title).text = title
        findViewById<TextView>(R.id.rms_datetime).text = Convert.dateFormMt5Now()

        // digits falls back to 2 when the symbol has no config.
        val digits = DataCache.getSymbolConfigs()[result.metal]?.digits ?: 2
        val product = ProductRepository.getProduct(result.metal)
        // For ticket 1001 and a volume of 1.5, the line reads "#1001 ", then the type name and
        // "1.50 ", then the dot, the product name, "@" and the price. The colour span covers
        // exactly that middle part.
        val part1 = "#${result.ticket} "
        val part2 = "${Convert.getTypeName(this, result.type)} ${String.format("%.2f ", result.rawVolume)}"
        val part3 = "${getString(R.string.dot)} ${product?.showName() ?: result.metal} @ ${String.format("%.${digits}f", result.openPrice)}"
        // The type and volume are red for a buy side, green for a sell side
        findViewById<TextView>(R.id.rms_tips1).text = SpannableStringBuilder(part1 + part2 + part3).apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor(if (result.type % 2 == 0) "#D32A27" else "#147B00")),
                part1.length, part1.length + part2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        val stops = "${getString(R.string.stop)}: ${String.format("%.${digits}f", result.sl)} " +
            "${getString(R.string.limit)}: ${String.format("%.${digits}f", result.tp)}"
        // Mode 2 shows the open price kept in tempOrderPrice as it was stored, without digit
        // formatting. The other modes show stop loss and take profit to the symbol's digits.
        findViewById<TextView>(R.id.rms_tips2).text =
            if (mode == 2) "${getString(R.string.trade_open_price)}: $tempOrderPrice" else stops

        val button = findViewById<TextView>(R.id.rms_btn)
        button.text = getString(
            when (mode) {
                0 -> R.string.query_position
                1 -> R.string.query_order
                else -> R.string.history_money
            }
        )
        // The mode is clamped to 0..2 before it is added to 48, so mode 1 posts 49 and any mode
        // above 2 posts 50. The unclamped mode is sent as the second value.
        button.setOnClickListener {
            finish()
            // The trade tab shows its positions (48), orders (49) or closed positions (50)
            EventBus.getDefault().post(MessageEvent(48 + mode.coerceIn(0, 2), mode))
        }
    }

    override fun initData() {}
}
