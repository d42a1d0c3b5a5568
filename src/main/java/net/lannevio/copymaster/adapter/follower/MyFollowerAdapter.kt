/*
 * Binds the logged-in trader's followers to list rows. setOrderState picks which entry of the
 * follower_order_state array every row shows and then redraws everything, so the whole list shares
 * one state label.
 */
package net.lannevio.copymaster.adapter.follower

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.TraderFollower
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The logged-in trader's followers: name, copied profit, points paid and since when; the state
 * (0 following, 1 stopped) is the one the list was asked for.
 */
class MyFollowerAdapter : BaseQuickAdapter<TraderFollower, BaseViewHolder>(R.layout.item_my_follower, ArrayList()) {
    /**
     * This is an index into follower_order_state; a value past the array's end makes convert
     * throw.
     */
    private var orderState = 0

    fun setOrderState(state: Int) {
        orderState = state
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: TraderFollower) {
        // With a null holder the row is left unbound.
        helper ?: return
        helper.setText(R.id.item_mf_name, item.nickName)
        // Shows two decimals in the device's default locale, e.g. 3.14159 shows as "3.14".
        helper.setText(R.id.item_mf_profit, String.format("%.2f", item.profit))
        helper.setText(R.id.item_mf_amount, item.amount.toString())
        helper.setText(R.id.item_mf_time, Convert.formatStampLocal(item.followTime, "yyyy-MM-dd"))
        helper.setText(R.id.item_mf_state, mContext.resources.getStringArray(R.array.follower_order_state)[orderState])
    }
}
