/*
 * Binds the home tab's product cards and keeps them current. setData replaces the whole list,
 * while updateItem swaps one card matched by symbol and redraws only that card. convert writes
 * name, price and change, then colours price and change by the sign that starts the change text.
 */
package net.lannevio.copymaster.adapter.home

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.HomeProduct
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * One page of the home tab's product cards: name, price and change, coloured by the change.
 */
class HomeProductAdapter(context: Context) : BaseQuickAdapter<HomeProduct, BaseViewHolder>(R.layout.item_home_product) {

    init {
        mContext = context
    }

    /**
     * The products are copied, so later changes to the caller's list do not reach the adapter.
     */
    fun setData(products: List<HomeProduct>) = setNewData(ArrayList(products))

    /** Redraws the card of the product's symbol. */
    fun updateItem(product: HomeProduct) {
        // Only the first card with the same symbol is replaced; a symbol not on the page is
        // ignored.
        val index = data.indexOfFirst { it.symbol == product.symbol }
        if (index >= 0) {
            data[index] = product
            notifyItemChanged(index)
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeProduct) {
        helper.setText(R.id.item_home_product_name, item.name)
        helper.setText(R.id.item_home_product_price, item.price)
        // trim drops the joining space when a part is empty, e.g. change "+0.52" with an empty
        // rate shows "+0.52".
        helper.setText(R.id.item_home_product_rate, "${item.change} ${item.rate}".trim())
        // Example: "+0.52" is coloured as rising, "-0.31" as falling, and "0.00" stays black.
        val color = when {
            item.change.startsWith("+") -> TextColor.RISE
            item.change.startsWith("-") -> TextColor.FALL
            else -> TextColor.BLACK
        }
        TextColorUtil.setTextColors(mContext, color, helper.getView<TextView>(R.id.item_home_product_price),
            helper.getView<TextView>(R.id.item_home_product_rate))
    }
}
