/*
 * Binds each TraderOrder into one row of a list: symbol, volume, a buy or sell label with its
 * colour, profit, product name, follow size, follower count and open time. The viewType field
 * picks how prices and the close time are shown. Open orders show the open price with a trailing
 * dash and hide the close time. Any other value shows both prices and the close time. Price
 * decimals come from the cached symbol config for the order's symbol.
 */
package net.lannevio.copymaster.adapter.follower

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.TraderOrder
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class FollowerOrderAdapter : BaseQuickAdapter<TraderOrder, BaseViewHolder>(R.layout.item_follower_order,ArrayList()){
    /**
     * Only the value 1 gives the open-order form; every other value gives the closed form. A
     * change takes effect only for rows bound after it, because convert runs on bind.
     */
    var viewType:Int = 1

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TraderOrder) {
        // Rows whose symbol has no known product are still bound, with an empty product name.
        val product= ProductRepository.findBySymbol(item.symbol)
        run {
            helper.getView<TextView>(R.id.item_ffo_name).text=item.symbol
            helper.getView<TextView>(R.id.item_ffo_size).text=String.format("%.2f",Convert.asDouble(item.volume))
            val typeText=helper.getView<TextView>(R.id.item_ffo_type)
            // Any action that BuyTypeChecker does not report as a buy is labelled and coloured as
            // a sell.
            if (BuyTypeChecker.isBuyOrderType(item.action)){
                typeText.text=mContext.getString(R.string.trade_type_buy)
                typeText.setBackgroundColor(Color.parseColor("#D32A27"))
            }else{
                typeText.text=mContext.getString(R.string.trade_type_sell)
                typeText.setBackgroundColor(Color.parseColor("#147B00"))
            }
            helper.getView<TextView>(R.id.item_ffo_profit).text="${String.format("%.2f",item.profit)}"

            val config=DataCache.symbolConfigs[item.symbol]

            // This stays at 2 when DataCache has no config for the symbol. With digits 5, the
            // pattern becomes "%.5f", so a price of 1.2345 prints as "1.23450".
            var digits:Int=2
            config?.let {
                digits=config.digits
            }

            helper.getView<TextView>(R.id.item_ffo_product).text=product?.showName() ?: ""
            val followSizeText=helper.getView<TextView>(R.id.item_ffo_follow_size)
            // The localized resource string is the format pattern, and totalVol is its only
            // argument.
            followSizeText.text=String.format(mContext.getString(R.string.item_follower_order_follow_size),item.totalVol)
            helper.getView<TextView>(R.id.item_ffo_followers).text= mContext.getString(R.string.item_follower_order_count).plus(item.totalPep)
            helper.getView<TextView>(R.id.item_ffo_open_time).text= mContext.getString(R.string.item_follower_order_open_time).plus(Convert.formatStampLocal(item.openTime, "yyyy-MM-dd HH:mm:ss"))
            val closeTimeText=helper.getView<TextView>(R.id.item_ffo_close_time)

            if (viewType == 1){
                // The trailing dash stands where the close price would go in the closed form.
                helper.getView<TextView>(R.id.item_ffo_open_price).text="${String.format("%.${digits}f -",item.priceOpen)}"
                closeTimeText.visibility=View.GONE
            }else{
                helper.getView<TextView>(R.id.item_ffo_open_price).text="${String.format("%.${digits}f - %.${digits}f",item.priceOpen,item.priceClose)}"
                // A null closeTime is formatted as stamp 0 rather than hiding the text.
                closeTimeText.text=mContext.getString(R.string.item_follower_order_closed_time).plus(Convert.formatStampLocal(item.closeTime ?: 0L, "yyyy-MM-dd HH:mm:ss"))
                // Both branches set visibility, so a recycled row never keeps the close-time state
                // of its previous item.
                closeTimeText.visibility=View.VISIBLE
            }
        }
    }
}
