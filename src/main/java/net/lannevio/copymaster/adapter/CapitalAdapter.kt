/*
 * Adapter that renders each CapitalItem as a deposit or withdrawal row, with a localized title and
 * icon chosen by type, then the amount with its currency, the time, a fixed remark and the status.
 */
package net.lannevio.copymaster.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.CapitalItem
import net.lannevio.marketmaster.appdemo.mt4.R

class CapitalAdapter(layoutResId: Int, data: List<CapitalItem> = ArrayList<CapitalItem>()) :
    BaseQuickAdapter<CapitalItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: CapitalItem) {
        helper?.apply {
            val itemCapitalTitleView = getView<TextView>(R.id.item_capital_title)
            // The type match is exact and case-sensitive; a type other than these two strings
            // leaves the title view unchanged.
            if (item.type == "Deposit") {
                itemCapitalTitleView.text = mContext.getString(R.string.deposit)
                itemCapitalTitleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.capital_deposit, 0, 0, 0)
            } else if (item.type == "Withdrawal") {
                itemCapitalTitleView.text = mContext.getString(R.string.withdrawal)
                itemCapitalTitleView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.capital_withdrawal, 0, 0, 0)
            }
            //金额
            val itemCapitalMuchView = getView<TextView>(R.id.item_capital_much)
            // The currency is placed into the format string before formatting, e.g. amount 1500.0
            // with currency USD gives 1500.00 USD.
            itemCapitalMuchView.text = String.format("%.2f ${item.currency}", item.amount)

            //时间
            val itemCapitalDateView = getView<TextView>(R.id.item_capital_date)
            itemCapitalDateView.text = item.time

            //备注
            val itemCapitalRemArks = getView<TextView>(R.id.item_capital_remarks)
            // Every row shows the same remark placeholder; no field of the item is read here.
            itemCapitalRemArks.text = "--"

            //状态
            val itemCapitalStateView = getView<TextView>(R.id.item_capital_state)
            itemCapitalStateView.text = item.status


        }
    }
}
