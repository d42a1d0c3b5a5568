/*
 * Binds each Subscriptions row and registers its three buttons as child views. Their taps reach
 * the listener set with setOnItemChildClickListener.
 */
package net.lannevio.copymaster.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.Subscriptions
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The subscriptions to paid traders: trader, period, points, end; renewal on (item_ss_stop turns
 * it off) or off (item_ss_auto turns it on), and following again (item_ss_retry).
 */
class SubscriptionsAdapter : BaseQuickAdapter<Subscriptions, BaseViewHolder>(R.layout.item_subscription, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: Subscriptions) {
        helper ?: return
        helper.setText(R.id.item_ss_name, item.name)
        // The subscription_points string receives the points, then the months, as its format
        // arguments.
        helper.setText(R.id.item_ss_points, mContext.getString(R.string.subscription_points, item.points, item.months))
        helper.setText(R.id.item_ss_end, Convert.formatStampLocal(item.endTime, "yyyy-MM-dd"))
        // With autoFollow 0 only item_ss_stop shows, and with 1 only item_ss_auto shows; any other
        // value shows both.
        helper.setGone(R.id.item_ss_auto, item.autoFollow == 0)
        helper.setGone(R.id.item_ss_stop, item.autoFollow == 1)
        helper.addOnClickListener(R.id.item_ss_auto)
        helper.addOnClickListener(R.id.item_ss_stop)
        helper.addOnClickListener(R.id.item_ss_retry)
    }
}
