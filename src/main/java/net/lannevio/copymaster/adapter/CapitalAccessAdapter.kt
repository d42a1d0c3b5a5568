/*
 * Adapter that binds each CapitalBlotter record into an item_capital_access row: convert sets a
 * label with a left icon, then writes nine fields, formatting the timestamp as a date string and
 * the money, fee and usd amounts to two decimals.
 */
package net.lannevio.copymaster.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.CapitalBlotter
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class CapitalAccessAdapter(
    val context: Context,
    val type: Int
) : BaseQuickAdapter<CapitalBlotter, BaseViewHolder>(R.layout.item_capital_access, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: CapitalBlotter) {
        helper?.apply {
            if (type == 0) {
                getView<TextView>(R.id.item_ca_mark).apply {
                    text = this@CapitalAccessAdapter.context.getString(R.string.this_cord)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.capital_collect_save, 0, 0, 0)
                }
            } else {
                getView<TextView>(R.id.item_ca_mark).apply {
                    text = this@CapitalAccessAdapter.context.getString(R.string.this_cord)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.capital_collect_save, 0, 0, 0)

                }
            }
            setText(R.id.item_ca_val1, item.fromSystemTxt)
            setText(R.id.item_ca_val2, item.merTxNo)
            // subtime is converted to a Long and formatted with a year-month-day, 24-hour clock
            // pattern.
            setText(R.id.item_ca_val3, Convert.formatStampLocal(item.subtime.toLong(), "yyyy-MM-dd HH:mm:ss"))
            // String.format rounds to two decimals in the device's default locale, e.g. 7.5
            // becomes 7.50, or 7,50 where a comma is the decimal separator.
            setText(R.id.item_ca_val4, String.format("%.2f", item.money))
            setText(R.id.item_ca_val5, item.exchangeRate)
            setText(R.id.item_ca_val6, String.format("%.2f", item.fee))
            setText(R.id.item_ca_val7, String.format("%.2f", item.usd))
            setText(R.id.item_ca_val8, item.comment)
            setText(R.id.item_ca_val9, item.stateTxt)
        }
    }
}
