/*
 * Binds each MetalOffers quote into an item_state_metal row: time, name, icon, buy and sell
 * prices, a high/low line for each side and the percent change. convert looks up the symbol's
 * digit count and latest tick in DataCache, fills in any zero price from that tick, and colours
 * the text and background blocks from buyUpOrDown and saleUpOrDown (1 up, -1 down). A handler
 * later sets both flags to 2 for one position and rebinds that row, which removes the highlight.
 * Tappable sub-views are registered so the host can react through the adapter's child-click
 * listener.
 */
package net.lannevio.copymaster.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class ProductStatusAdapter : BaseQuickAdapter<MetalOffers, BaseViewHolder>(R.layout.item_state_metal, ArrayList<MetalOffers>()) {
    /**
     * A pool of 32 threads that callers reach through getScheduler.
     */
    private val scheduler = Executors.newScheduledThreadPool(32)
    /**
     * The Glide options are built once, on the first image load, and every row reuses them.
     */
    private val optionsDelegate = lazy { RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL) }
    private val options: RequestOptions
        get() = optionsDelegate.value

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: MetalOffers) {
        // With a null holder, nothing is bound.
        if (helper == null) {
            return
        }
        //产品时间
        val tvDate = helper.getView<TextView>(R.id.item_state_date);
        // item.date is multiplied by 1000 before it is formatted as HH:mm:ss.
        tvDate.setText(Convert.formatStamp(item.date * 1000, "HH:mm:ss"));

        //产品代码
        val tvCode = helper.getView<TextView>(R.id.item_state_code)
        tvCode.text = item.name
        //图标
        val ivIcon = helper.getView<ImageView>(R.id.item_state_icon)
        Glide.with(mContext).load(item.icon).apply(options).into(ivIcon)

        //产品的位数
        val digits: Int = DataCache.getSymbolConfigMap().get(item.symbol)?.digits ?: 2

        //买
        val tvBuy = helper.getView<TextView>(R.id.item_state_buy);
        //卖
        val tvSell = helper.getView<TextView>(R.id.item_state_sell)
        //背景
        val llBuy: RelativeLayout = helper.getView<RelativeLayout>(R.id.item_state_metal_lump_buy)
        val llSell: RelativeLayout = helper.getView<RelativeLayout>(R.id.item_state_metal_lump_sell)


        // A zero buy is replaced by the tick's ask and a zero sale by the tick's bid, but only
        // when a tick exists. Otherwise the zero stays and prints as "0.00" at 2 digits.
        var buyPrice: Float = item.buy
        var salePrice: Float = item.sale
        val tick = DataCache.getPriceTickMap().get(item.symbol)
        if (tick != null) {
            if (buyPrice == 0.0f) {
                buyPrice = tick.ask
            }
            if (salePrice == 0.0f) {
                salePrice = tick.bid
            }
        }
        //买的价格
        val buyFormatPrice: String = String.format("%." + digits + "f", buyPrice)
        // The last three characters, plus the dot if it falls among them, are drawn 1.5 times
        // larger.
        val buyPriceSpan = getSpanPrice(buyFormatPrice, 3)
        tvBuy.text = buyPriceSpan

        //卖的价格
        val saleFormatPrice: String = String.format("%." + digits + "f", salePrice)
        val saleSpannable = getSpanPrice(saleFormatPrice, 3)
        tvSell.text = saleSpannable

        tvBuy.setTextColor(getTextColor(item.buyUpOrDown))
        tvSell.setTextColor(getTextColor(item.saleUpOrDown))

        val buyColor: Int = getLumpColor(item.buyUpOrDown)
        val saleColor: Int = getLumpColor(item.saleUpOrDown)

        if (item.buyUpOrDown == 0 && item.saleUpOrDown == 0) {
        }
        llBuy.setBackgroundColor(buyColor)
        llSell.setBackgroundColor(saleColor)

        //最低买
        val buyLowest = helper.getView<TextView>(R.id.item_state_buy_lowest)
        // Shows buy_highest after the chart_tips3 label, using the same digit count as the price.
        val buyLowestText: String = mContext.getString(R.string.chart_tips3) + String.format("%." + digits + "f", item.buy_highest)//买入/最高
        buyLowest.text = buyLowestText

        //最低卖
        val saleHighest = helper.getView<TextView>(R.id.item_state_sell_lowest)
        val salehHighestText = mContext.getString(R.string.chart_tips4) + String.format("%." + digits + "f", item.sale_lowest)
        saleHighest.text = salehHighestText

        //浮动
        val floatText = helper.getView<TextView>(R.id.item_state_price_float)
        // Only a positive change gets an explicit "+". A negative value already prints its own
        // minus sign. For example, 1.234 gives "+1.23%" and -0.5 gives "-0.50%".
        var floatTextFormat = "%.2f%%"
        if (item.change > 0) {
            floatTextFormat = "+%.2f%%"
        } else if (item.change < 0) {
            floatTextFormat = "%.2f%%"
        } else if (item.change == 0f) {
            floatTextFormat = "%.2f%%"
        }
        ToastUtils.showTextViewColor(floatText, floatTextFormat, item.change)

        helper.addOnClickListener(R.id.item_state_metal_lump_buy)
        helper.addOnClickListener(R.id.item_state_metal_lump_sell)
        helper.addOnClickListener(R.id.item_state_chart)
        helper.addOnClickListener(R.id.item_state_metal_lump_product)
        // When the float block is hidden, the row's weightSum drops to 3 and ll_state_1 gets
        // weight 1. Its click listener is registered only when the block is visible.
        if (App.getInstance().hidePriceFloat) {
            val llState: LinearLayout = helper.getView(R.id.item_state_layout)
            llState.weightSum = 3f
            val llState_1: LinearLayout = helper.getView(R.id.ll_state_1)
            val params = llState_1.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            llState_1.layoutParams = params
            val llFloat: RelativeLayout = helper.getView(R.id.item_state_metal_lump_float)
            llFloat.visibility = View.GONE
        } else {
            val llFloat: RelativeLayout = helper.getView(R.id.item_state_metal_lump_float)
            llFloat.visibility = View.VISIBLE
            helper.addOnClickListener(R.id.item_state_metal_lump_float)
        }
    }

    /**
     * Any value other than 1 or -1, including the 2 set by the handler, gives black text.
     */
    private fun getTextColor(upOrDown: Int): Int {
        val color: Int
        when (upOrDown) {
            1 -> color = ContextCompat.getColor(mContext, R.color.red)
            -1 -> color = ContextCompat.getColor(mContext, R.color.green)
            else -> color = ContextCompat.getColor(mContext, R.color.black)
        }
        return color
    }

    /**
     * Any value other than 1 or -1 gives a fully transparent background, so the highlight
     * disappears.
     */
    private fun getLumpColor(upOrDown: Int): Int {
        var color: Int
        when (upOrDown) {
            1 -> color = ContextCompat.getColor(mContext, R.color.rise5)
            -1 -> color = ContextCompat.getColor(mContext, R.color.fall5)
            else -> color = Color.parseColor("#00000000")
        }
        return color
    }

    /**
     * A no-argument Handler runs on the looper of the thread that creates the adapter. It expects
     * a message with what 99 and arg1 set to a row position.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                99 -> {
                    //刷新对应的位置
                    if (data.size > msg.arg1 && msg.arg1 >= 0) {
                        data[msg.arg1].buyUpOrDown = 2
                        data[msg.arg1].saleUpOrDown = 2

                        notifyItemChanged(msg.arg1)
                    }
                }
            }
        }
    }

    /**
     * price must be at least digits characters long, or substring throws. For example, "1923.45"
     * with digits 3 gives the tail ".45". That tail contains the dot, so index becomes 4 and
     * "3.45" is enlarged. For "1.23456", the tail "456" has no dot, so exactly those three
     * characters are enlarged.
     */
    private fun getSpanPrice(price: String, digits: Int = 0): SpannableString {
        val spanString = SpannableString(price)
        var index = digits
        var temp = price.substring(spanString.length - digits, spanString.length)
        if (temp.contains(".")) {
            index = digits + 1
        }
        val span = RelativeSizeSpan(1.5f)
        spanString.setSpan(span, spanString.length - index, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * Returns the single pool built with the adapter. Every call gets the same instance.
     */
    fun getScheduler(): ScheduledExecutorService {
        return scheduler
    }
}
