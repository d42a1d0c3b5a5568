/*
 * Adapter that fills one item_bank_info row per BankCard: BaseQuickAdapter calls convert for each
 * visible position, and convert writes a numbered title plus the card's bank name, account and
 * holder name into the row's text views.
 */
package net.lannevio.copymaster.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.BankCard
import net.lannevio.marketmaster.appdemo.mt4.R

class BankInfoAdapter(
    layoutResId: Int = R.layout.item_bank_info,
    data: MutableList<BankCard> = mutableListOf()
) : BaseQuickAdapter<BankCard, BaseViewHolder>(layoutResId, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(
        helper: BaseViewHolder?,
        item: BankCard
    ) {
        helper?.apply {
            // layoutPosition starts at 0, so the first card is titled with 1.
            getView<TextView>(R.id.ibi_title).text = "${mContext.getString(R.string.bank_info_3)} ${layoutPosition + 1}"
            getView<TextView>(R.id.ibi_bank_name).text = item.bankName
            getView<TextView>(R.id.ibi_code).text = item.bankAccount
            getView<TextView>(R.id.ibi_name).text = item.name
        }
    }
}
