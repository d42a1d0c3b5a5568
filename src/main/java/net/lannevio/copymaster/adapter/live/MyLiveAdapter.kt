/*
 * Binds each LivePlay to an item_my_live row: the begin and end timestamps become a local date and
 * a time range, the title is shown, and liveStatus picks the text and background of a state badge.
 * The constructor lets callers change the layout and the first data, and by default the list
 * starts empty. BaseQuickAdapter calls convert for each row it binds, and a null holder is
 * skipped.
 */
package net.lannevio.copymaster.adapter.live

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class MyLiveAdapter(
    layoutId: Int = R.layout.item_my_live,
    data: List<LivePlay> = ArrayList()
) : BaseQuickAdapter<LivePlay, BaseViewHolder>(layoutId, data) {


    /**
     * The lint suppression covers the text built by concatenation for the date view.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: LivePlay) {
        helper?.run {
            //时间戳转换
            val playDay = Convert.formatStampLocal(item.beginTime, "yyyy-MM-dd")
            val startTime = Convert.formatStampLocal(item.beginTime, "HH:mm")
            val endTime = Convert.formatStampLocal(item.endTime, "HH:mm")


            // The date goes on the first line and the time range under it, so a play from 14:00 to
            // 15:30 on 2020-05-01 shows "2020-05-01" above "14:00-15:30".
            getView<TextView>(R.id.item_player_date).text = "$playDay\n$startTime-$endTime"
            getView<TextView>(R.id.item_player_title).text = item.title
            //设置状态文字和背景色
            val liveState = getView<TextView>(R.id.item_player_state)

            // Codes 0 to 4 each have their own text. Codes 1, 3 and 4 share the green background
            // and code 2 uses grey. Any other code shows the not-started text on grey, not on the
            // blue that code 0 uses.
            when(item.liveStatus){
                0 -> {
                    liveState.text = mContext.getString(R.string.live_not_started)
                    liveState.setBackgroundResource(R.drawable.bg_live_state_blue)
                }
                1 -> {
                    liveState.text = mContext.getString(R.string.live_ing)
                    liveState.setBackgroundResource(R.drawable.bg_live_state_green)
                }
                2 -> {
                    liveState.text = mContext.getString(R.string.live_ended)
                    liveState.setBackgroundResource(R.drawable.bg_live_state_grey)
                }
                3 -> {
                    liveState.text = mContext.getString(R.string.live_test)
                    liveState.setBackgroundResource(R.drawable.bg_live_state_green)
                }
                4 -> {
                    liveState.text = mContext.getString(R.string.live_wait)
                    liveState.setBackgroundResource(R.drawable.bg_live_state_green)
                }
                else -> {
                    liveState.text = mContext.getString(R.string.live_not_started)
                    liveState.setBackgroundResource(R.drawable.bg_live_state_grey)
                }
            }

        }
    }
}
