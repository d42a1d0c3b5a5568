/*
 * Fills wallet history rows in a multi-layout list adapter, using one of two layouts for each row.
 * Rows with item type 0 show a titled ledger entry with an icon, a signed amount, a date and a
 * balance. Rows with item type 1 show a charge with an amount title, a date and a coloured status
 * badge. The base adapter picks each row's layout from the pairs registered in init, and convert
 * reads helper.itemViewType to decide which fields to fill.
 */
package net.lannevio.copymaster.adapter.wallet

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DecimalFormat
import net.lannevio.copymaster.bean.WalletRecord
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class WalletRecordAdapter : BaseMultiItemQuickAdapter<WalletRecord, BaseViewHolder>(mutableListOf()) {

    /**
     * Lazy, so the array is read through mContext at the first bind rather than at construction;
     * item.type indexes it directly, so every type must be within the array's bounds.
     */
    private val payType by lazy { mContext.resources.getStringArray(R.array.wallet_pay_type) }

    /**
     * Groups thousands and drops fractions, so 12345.6 shows as 12,346.
     */
    private val decimalFormat = DecimalFormat("#,###")

    /**
     * These values must match the item types the records report, or no layout is registered for
     * them.
     */
    private var recordItemType = 0
    private val chargeItemType = 1

    init {
        addItemType(recordItemType, R.layout.item_wallet_record)
        addItemType(chargeItemType, R.layout.item_wallet_charge)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: WalletRecord) {
        if (helper == null) return
        val position = helper.itemViewType
        if (position == recordItemType) {
            helper.getView<TextView>(R.id.item_wallet_title).text = payType[item.type]
            val iconView = helper.getView<ImageView>(R.id.item_wallet_icon)
            // Any other type sets neither icon nor amount, so a recycled row keeps what it showed
            // before.
            when(item.type) {
                0, 2, 5 -> {
                    iconView.setImageResource(R.mipmap.wallet_sub)
                    helper.getView<TextView>(R.id.item_wallet_point).text = "-" + String.format(mContext.getString(R.string.item_wallet_record_tips1), "${decimalFormat.format(item.dx)}")
                }
                1, 3, 4, 6 -> {
                    iconView.setImageResource(R.mipmap.wallet_add)
                    helper.getView<TextView>(R.id.item_wallet_point).text = "+" + String.format(mContext.getString(R.string.item_wallet_record_tips1), "${decimalFormat.format(item.dx)}")
                }
            }
            helper.getView<TextView>(R.id.item_wallet_time).text = Convert.formatStamp(item.regTime, "yyyy-MM-dd")
            helper.getView<TextView>(R.id.item_wallet_balance).text = String.format(mContext.getString(R.string.item_wallet_record_tips2), item.balance)
        } else if (position == chargeItemType) {
            // Type 2 uses the tips4 template; every other type uses tips3.
            if (item.type == 2)
                helper.getView<TextView>(R.id.item_wallet_title).text = String.format(mContext.getString(R.string.item_wallet_record_tips4), "${decimalFormat.format(item.dx)}")
            else
                helper.getView<TextView>(R.id.item_wallet_title).text = String.format(mContext.getString(R.string.item_wallet_record_tips3), "${decimalFormat.format(item.dx)}")

            helper.getView<TextView>(R.id.item_wallet_time).text = Convert.formatStampLocal(item.regTime, "yyyy-MM-dd")
            val statusView: TextView = helper.getView(R.id.item_wallet_status)
            // Only 0 and 1 have their own states; any other value, negative ones included, shows
            // as failure.
            when (item.status) {
                0 -> {
                    statusView.text = mContext.getString(R.string.wallet_detail_status_pending)
                    statusView.setBackgroundResource(R.drawable.wallet_state_pending)
                    statusView.setTextColor(Color.parseColor("#FFFFFF"))
                }
                1 -> {
                    statusView.text = mContext.getString(R.string.wallet_detail_status_success)
                    statusView.setBackgroundResource(R.drawable.wallet_state_success)
                    statusView.setTextColor(Color.parseColor("#3FBD4E"))
                }
                else -> {
                    statusView.text = mContext.getString(R.string.wallet_detail_status_failure)
                    statusView.setBackgroundResource(R.drawable.wallet_state_failure)
                    statusView.setTextColor(Color.parseColor("#F95650"))
                }
            }
        }
    }

}
