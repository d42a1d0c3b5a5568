/*
 * Shows a confirmation screen after a pending order or an open position has been modified. A
 * caller puts an integer type and a serializable record into the intent through start or launch.
 * The lazy type and temp properties read them back, and initView chooses one of two render methods
 * based on type. Both render methods fill the same views: a timestamp, a ticket, type, volume and
 * symbol line whose middle part is colored, and stop and limit prices formatted to the symbol's
 * digits. The button closes the screen and posts an EventBus MessageEvent whose arguments depend
 * on which record was shown.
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
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_modify_success.*
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.sqlite.Position
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.EventBus

class ModifySuccessActivity : BaseActivity() {

    companion object LAUNCHER {
        private const val TYPE_KEY = "ORDER_RESULT_TYPE"
        private const val DATA_KEY = "ORDER_RESULT_DATA"

        /**
         * Packs type and item into one Bundle under the two keys that the lazy properties below
         * read back.
         */
        fun start(mContext: Context, type: Int, item: Serializable) {
            val intent = Intent(mContext, ModifySuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(TYPE_KEY, type)
            bundle.putSerializable(DATA_KEY, item)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }

        /**
         * Same as start.
         */
        fun launch(mContext: Context, type: Int, item: Serializable) = start(mContext, type, item)
    }

    /**
     * Falls back to 0 when the extra is absent, and initView then renders nothing.
     */
    private val type: Int by lazy { intent.getIntExtra(TYPE_KEY, 0) }

    /**
     * Nullable here, but the casts in initView are to non-null types, so a missing record throws
     * there.
     */
    private val temp: Serializable? by lazy { intent.getSerializableExtra(DATA_KEY) }

    /**
     * Fills the views for a modified position; the price after @ is printed unformatted, whereas
     * modifyOrderSuccess rounds it to the symbol's digits.
     */
    @SuppressLint("SetTextI18n")
    private fun modifyPositionSuccess(position: Position) {
        rms_datetime.text = Convert.dateFormMt5Now()
        val product = ProductRepository.getProduct(position.symbol)
        val res = SpannableStringBuilder()
        val part1 = "#${position.ticket} "
        // The volume is always shown with two decimals, for example 0.1 becomes "0.10 ".
        val part2 = "${Convert.getTypeName(this, position.type)}${String.format("%.2f ", Convert.asDouble(position.volume))}"
        val part3 = "${getString(R.string.dot)} ${product?.showName()} @ ${position.openPrice}"
        res.append(part1)
        res.append(part2)
        res.append(part3)
        // Colors only part2: with part1 "#123 " (length 5) and a part2 of 9 characters, the span
        // covers indices 5 to 14. Even type codes get the first color and odd codes the second.
        res.setSpan(
            ForegroundColorSpan(Color.parseColor(if (position.type % 2 == 0) "#D32A27" else "#147B00")),
            part1.length, part1.length + part2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        rms_tips1.text = res

        // Uses 2 digits when the symbol has no config, so an sl of 1.23456 is shown as "1.23".
        val digits = when (val cfg = DataCache.getSymbolConfigs()[position.symbol]) {
            null -> 2
            else -> cfg.digits
        }
        rms_tips2.text = "${getString(R.string.stop)}: ${String.format("%.${digits}f", position.sl)} ${getString(R.string.limit)}: ${String.format("%.${digits}f", position.tp)}"
        rms_title.text = getString(R.string.modify_success)

        rms_btn.text = getString(R.string.query_position)
        // finish only schedules closing, so the event is still posted after it.
        rms_btn.setOnClickListener {
            finish()
            EventBus.getDefault().post(MessageEvent(48, 0))
        }
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.modify_success)
        top_bar_back.setOnClickListener {
            finish()
        }
        // 1: modified pending order, 2: modified position
        when (type) {
            // Type 1 expects an Mt5Order and type 2 a Position; a mismatched record throws
            // ClassCastException.
            1 -> modifyOrderSuccess(temp as Mt5Order)
            2 -> modifyPositionSuccess(temp as Position)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun modifyOrderSuccess(result: Mt5Order) {
        rms_datetime.text = Convert.dateFormMt5Now()
        val product = ProductRepository.getProduct(result.symbol)

        val digits = when (val cfg = DataCache.getSymbolConfigs()[result.symbol]) {
            null -> 2
            else -> cfg.digits
        }
        val res = SpannableStringBuilder()
        val part1 = "#${result.ticket} "
        val part2 = "${Convert.getTypeName(this, result.type)}${String.format("%.2f ", Convert.asDouble(result.initialVolume))}"
        // Uses initialVolume rather than a current volume, and formats priceOrder with the
        // symbol's digits.
        val part3 = "${getString(R.string.dot)} ${product?.showName()} @ ${String.format("%.${digits}f", result.priceOrder)}"
        res.append(part1)
        res.append(part2)
        res.append(part3)
        res.setSpan(
            ForegroundColorSpan(Color.parseColor(if (result.type % 2 == 0) "#D32A27" else "#147B00")),
            part1.length, part1.length + part2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        rms_tips1.text = res
        // The leading space is part of the string, unlike in the position variant.
        rms_tips2.text = " ${getString(R.string.stop)}: ${String.format("%.${digits}f", result.sl)} ${getString(R.string.limit)}: ${String.format("%.${digits}f", result.tp)}"

        rms_title.text = getString(R.string.modify_success)
        rms_btn.text = getString(R.string.query_order)
        rms_btn.setOnClickListener {
            finish()
            EventBus.getDefault().post(MessageEvent(49, 1))
        }
    }

    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_success
    }
}
