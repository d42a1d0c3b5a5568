/*
 * Fills each row of the closed-position history list from a ClosedPosition. The product list is
 * loaded lazily once and reused for every row. Price precision is looked up per row from the
 * DataCache symbol configs.
 */
package net.lannevio.copymaster.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R

class HistoryProfitAdapter : BaseQuickAdapter<ClosedPosition, BaseViewHolder>(
    R.layout.item_profit_history,
    arrayListOf()
) {

    /**
     * Fetched on the first bind only, then reused for every later row.
     */
    private val products: List<Product> by lazy { ProductRepository.getAllProducts() }
    override fun convert(holder: BaseViewHolder?, item: ClosedPosition) {
        // A symbol with no config falls back to 2 digits; with 5 digits an open price of 1.1 shows
        // "1.10000".
        val digits = DataCache.getSymbolConfigs()[item.symbol]?.digits ?: 2
        holder?.apply {
            // Name is shown only when exactly one product matches the symbol
            getView<TextView>(R.id.item_ph_kind).text = products.singleOrNull { it.code == item.symbol }?.showName() ?: ""
            val tvType = getView<TextView>(R.id.item_ph_type)
            val tvSize = getView<TextView>(R.id.item_ph_size)
            tvType.text = Convert.getTypeName(mContext, item.type)
            // The dot string resource is appended to the pattern, so a volume of 0.1 shows "0.10"
            // followed by that text.
            tvSize.text = String.format("%.2f" + mContext.getString(R.string.dot), item.volume)
            getView<TextView>(R.id.item_ph_time).text = Convert.formatStampLocal(item.time, "yyyy-MM-dd HH:mm:ss")
            getView<TextView>(R.id.item_ph_basic).text = String.format("%.${digits}f", item.openPrice)
            getView<TextView>(R.id.item_ph_new).text = String.format("%.${digits}f", item.closedPrice)
            val tvPl = getView<TextView>(R.id.item_ph_profit)
            // "$%" is not a Kotlin template, so the dollar sign stays literal: a profit of -12.345
            // shows "$-12.35".
            tvPl.text = String.format("$%.2f", item.profit)
            // Type 0 colours type and size as fall, and every other type as rise.
            val color0 = if (item.type == 0) TextColor.FALL else TextColor.RISE
            TextColorUtil.setTextColors(mContext, color0, tvType, tvSize)
            // Zero profit gets the fall colour here, while the capital adapter treats zero as
            // rise.
            val color = if (item.profit.toFloat() > 0) TextColor.RISE else TextColor.FALL
            TextColorUtil.setTextColors(mContext, color, tvPl)
        }
    }
}
