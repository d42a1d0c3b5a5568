/*
 * Binds each TraderOrder to an item_trader_order row showing the product name, a buy or sell label
 * with volume, the profit, and the open price next to either the current or the closing price. The
 * product list comes from ProductRepository on the first bind and is reused for every later row.
 * Decimal places are looked up in DataCache on every bind. Set type before the list is bound or
 * refreshed, since type alone decides which price fills the last column.
 */
package net.lannevio.copymaster.adapter.listed

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.TraderOrder
import net.lannevio.copymaster.util2.BuyTypeChecker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class OrderAdapter : BaseQuickAdapter<TraderOrder, BaseViewHolder>(
    R.layout.item_trader_order,
    ArrayList()
) {

    /**
     * Loaded once, on the first convert call, and shared by every row after that.
     */
    private val products by lazy {
        ProductRepository.getAllProducts()
    }

    /**
     * field to indicate type,default 1
     * 1:PriceCurrent
     * otherwise:PriceClose
     */
    var type = 1

    override fun convert(helper: BaseViewHolder?, item: TraderOrder) {
        helper?.apply {
            //get the single matching product
            val product = products.singleOrNull {
                // singleOrNull returns null when no product, or more than one product, has this
                // code; in both cases the raw symbol is shown as the name.
                it.code == item.symbol
            }
            //set name
            getView<TextView>(R.id.item_ft2_name).text =
                product?.showName() ?: item.symbol
            //set buy or sell
            if (BuyTypeChecker.isBuyOrderType(item.action)) {
                // The label is the buy string, then the volume with two decimals, then the dot
                // string, so a volume of 0.1 shows as 0.10 between the two strings; String.format
                // uses the default locale, so the decimal separator may be a comma.
                val price = "${mContext.getString(R.string.trade_type_buy)}${
                    String.format(
                        "%.2f",
                        Convert.asDouble(item.volume)
                    )
                }${mContext.getString(R.string.dot)}"
                getView<TextView>(R.id.item_ft2_size).text = price
                // Buy rows are red and sell rows, below, are green.
                getView<TextView>(R.id.item_ft2_size).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.red
                    )
                )
            } else {
                val price = "${mContext.getString(R.string.trade_type_sell)}${
                    String.format(
                        "%.2f",
                        Convert.asDouble(item.volume)
                    )
                }${mContext.getString(R.string.dot)}"
                getView<TextView>(R.id.item_ft2_size).text = price
                getView<TextView>(R.id.item_ft2_size).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.green
                    )
                )
            }
            //set profit text color
            getView<TextView>(R.id.item_ft2_total).apply {
                text = String.format("%.2f", item.profit)
                //the profit colour scheme depends on the app setting
                if (App.instance.featureFlagD8 == true) {
                    setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            if (item.profit >= 0) R.color.green else R.color.red
                        )
                    )
                } else {
                    setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            if (item.profit >= 0) R.color.red else R.color.green
                        )
                    )
                }
            }

            //get symbol config
            val cfg = DataCache.getSymbolConfigs()[item.symbol]
            // Falls back to 2 decimals when the symbol has no config entry; with digits 5, a
            // priceOpen of 1.2345 shows as 1.23450.
            val digits = cfg?.digits ?: 2

            getView<TextView>(R.id.item_ft2_open_price).text =
                String.format("%.${digits}f", item.priceOpen)

            // A type of 1 shows priceCurrent and any other value shows priceClose, both with the
            // symbol's digits.
            if (type == 1) {
                getView<TextView>(R.id.item_ft2_close_price).apply {
                    text =
                        String.format("%.${digits}f", item.priceCurrent)
                }
            } else {
                getView<TextView>(R.id.item_ft2_close_price).apply {
                    text = String.format("%.${digits}f", item.priceClose)

                }
            }
        }
    }
}
