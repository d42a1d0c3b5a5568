/*
 * Fills each row of the capital-history list from a CapitalHistory record, using BaseQuickAdapter,
 * which starts with an empty list and calls convert for each row it binds. The time is shown as
 * local date and time, and the profit to two decimals. Profit is coloured rise when zero or above
 * and fall when below, and the type label comes from the action code.
 */
package net.lannevio.copymaster.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.CapitalHistory
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.marketmaster.appdemo.mt4.R

class HistoryCapitalAdapter : BaseQuickAdapter<CapitalHistory, BaseViewHolder>(R.layout.item_capital_history,
    arrayListOf()
) {

    override fun convert(holder: BaseViewHolder?, item: CapitalHistory) {
        holder?.apply {
            getView<TextView>(R.id.item_ch_time).text =
                Convert.formatStampLocal(item.time, "yyyy-MM-dd HH:mm:ss")
            getView<TextView>(R.id.item_ch_profit).run {
                // String.format without a locale uses the device default, so 1234.5 shows as
                // "1234.50" or with a comma separator.
                text = String.format("%.2f", item.profit)
                TextColorUtil.setTextColors(
                    mContext,
                    if (item.profit >= 0) TextColor.RISE else TextColor.FALL,
                    this
                )
            }
            // Actions 0 and 1 share the money label, and action 2 splits on profit sign, so profit
            // -5.0 gives Capital_02; any other code shows "other".
            getView<TextView>(R.id.item_ch_type).text = when (item.action) {
                0, 1 -> mContext.getString(R.string.money)
                2 -> if (item.profit >= 0) mContext.getString(R.string.Capital_01) else mContext.getString(
                    R.string.Capital_02
                )
                else -> mContext.getString(R.string.other)
            }
        }
    }
}
