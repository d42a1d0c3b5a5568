/*
 * Binds one row per cancelled order, showing the product name, volume, cancel time, volume at the
 * open price, and a buy or sell order-type label. Price precision comes from the symbol's cached
 * config, and the display name comes from the product list, which is loaded once per adapter. The
 * type label and size are colored by direction.
 */
package net.lannevio.copymaster.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.sqlite.CancelledOrder
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R

class HistoryCancelledOrderAdapter : BaseQuickAdapter<CancelledOrder, BaseViewHolder>(R.layout.item_cancelled_order_history, ArrayList()) {

    /**
     * Loaded on first bind and reused for every row after that.
     */
    private val products by lazy {
        ProductRepository.getProducts()
    }

    override fun convert(helper: BaseViewHolder?, item: CancelledOrder) {
        val symbolConfig = DataCache.getSymbolConfigs()[item.symbol] as SymbolConfig?
        val digit = symbolConfig?.digits ?: 2

        helper?.let {
            val product = it.getView<TextView>(R.id.item_ph_kind)
            // singleOrNull yields null when no product or more than one matches, and the name is
            // then left blank.
            val tmpProduct = products.singleOrNull {
                it.code == item.symbol
            }

            product.text = tmpProduct?.showName() ?: ""

            val size = it.getView<TextView>(R.id.item_ph_size)
            size.text = String.format("%.2f" + mContext.getString(R.string.dot), item.volume)

            val date = it.getView<TextView>(R.id.item_ph_time)
            date.text = item.cancelTime.toString()

            val basic = it.getView<TextView>(R.id.item_ph_basic)
            val size2 = String.format("%.2f", item.volume)
            val price = String.format("%." + digit + "f", item.openPrice)
            basic.text = size2 + "@ " + price

            val detailTypes = mContext.resources.getStringArray(R.array.buy_or_sell_type)
            // Buys get the FALL color and sells the RISE color.
            val textColor = if (item.isBuy()) TextColor.FALL else TextColor.RISE
            // Picks from the array by index: buy limit 2, other buy 4, sell limit 3, other sell 5.
            val detailType = when {
                item.isBuy() -> {
                    if (item.isLimit()) detailTypes[2] else detailTypes[4]
                }
                item.isLimit() -> detailTypes[3]
                else -> detailTypes[5]
            }
            val type = it.getView<TextView>(R.id.item_ph_type)
            type.text = detailType

            TextColorUtil.setTextColors(
                mContext, textColor,
                it.getView<TextView>(R.id.item_ph_type),
                size
            )
        }
    }
}
