/*
 * Binds the label-value rows of one wallet record's detail. Each DataItem gives the label from key
 * and the value from value.
 */
package net.lannevio.copymaster.adapter.wallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.DataItem
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The rows of a wallet record's detail: a label and its value.
 */
class WalletRecordDetailsAdapter : BaseQuickAdapter<DataItem, BaseViewHolder>(R.layout.item_wallet_record_detail, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: DataItem) {
        // With a null holder both cells are skipped.
        helper?.setText(R.id.item_wrd_key, item.key)
        helper?.setText(R.id.item_wrd_value, item.value)
    }
}
