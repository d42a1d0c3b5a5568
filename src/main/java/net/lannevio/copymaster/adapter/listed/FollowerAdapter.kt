/*
 * Binds a trader's followers, as listed on that trader's profile, to rows. Each row shows the
 * nickname, the copied profit to two decimals and the date the following began.
 */
package net.lannevio.copymaster.adapter.listed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.TraderFollower
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/** A trader's followers on the trader's profile: name, copied profit and since when. */
class FollowerAdapter : BaseQuickAdapter<TraderFollower, BaseViewHolder>(R.layout.item_trader_follower, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: TraderFollower) {
        // With a null holder the row is left unbound.
        helper ?: return
        helper.setText(R.id.item_tf_name, item.nickName)
        helper.setText(R.id.item_tf_profit, String.format("%.2f", item.profit))
        helper.setText(R.id.item_tf_time, Convert.formatStampLocal(item.followTime, "yyyy-MM-dd"))
    }
}
