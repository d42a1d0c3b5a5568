/*
 * Binds each Product to a watch-list row showing its display name, quote code and icon.
 */
package net.lannevio.copymaster.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The watch list: the products in the order the quote board shows them, each row held and dragged
 * to move it (SelectMetalActivity stores the new order).
 */
class SelectedMetalAdapter : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_select_metal, ArrayList<Product>()) {

    override fun convert(helper: BaseViewHolder?, item: Product) {
        // The library's signature allows a null helper; a null one binds nothing.
        if (helper == null) return
        helper.setText(R.id.item_sm_name, item.showName())
        // Shows quoteName when it is set, otherwise the product code.
        helper.setText(R.id.item_sm_code, item.quoteName ?: item.code)
        // The product's icon, as the quote board loads it
        Glide.with(mContext).load(item.url).into(helper.getView<ImageView>(R.id.item_sm_icon))
    }
}
