/*
 * Shows VideoData items in one list with two row kinds. View type 0 uses item_live_rv for a
 * session with its title, host, time span and a playing or not-started state, and view type 1 uses
 * item_live_re for a replay. Replay rows depend on App.instance.featureFlagR7 and on
 * replayPosition, which picks the single row whose replay marker is shown.
 */
package net.lannevio.copymaster.adapter.live

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.VideoData
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class LiveAdapter(data: List<VideoData> = ArrayList()) :
    BaseMultiItemQuickAdapter<VideoData, BaseViewHolder>(data) {

    /**
     * Compared with each replay holder's layout position and defaults to the first row; this is a
     * plain var, so changing it does not rebind anything, and rows on screen keep their old marker
     * until the adapter is notified.
     */
    var replayPosition = 0

    /**
     * Each item's view type chooses between these two layouts; only types 0 and 1 have a layout
     * registered here.
     */
    init {
        addItemType(0, R.layout.item_live_rv)
        addItemType(1, R.layout.item_live_re)
    }

    override fun convert(helper: BaseViewHolder, item: VideoData) {
        when (helper.itemViewType) {
            //直播
            0 -> {
                helper.setText(R.id.showing_item_name, item.title)
                helper.setText(R.id.showing_item_master, item.userName)
                // Shows the start as date and time and the end as time only, joined by a dash.
                helper.setText(
                    R.id.showing_item_date1,
                    Convert.formatStampLocal(item.beginTime, "yyyy-MM-dd  HH:mm") + "-" +
                            Convert.formatStampLocal(item.endTime, "HH:mm")
                )
                val textView = helper.getView<TextView>(R.id.showing_item_state)
                // Any status other than 1 counts as not started and gets its own icon at the start
                // edge.
                if (item.liveStatus == 1) {
                    textView.text = mContext.getString(R.string.live_ing)
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.live_state_playing,
                        0,
                        0,
                        0
                    )
                } else {
                    textView.text = mContext.getString(R.string.live_no_start)
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.live_state_unow,
                        0,
                        0,
                        0
                    )
                }
            }
            //回放
            1 -> {
                // The marker is shown only on the row at replayPosition and only while the flag is
                // true; every other row sets it to GONE, so it takes up no space.
                if (helper.layoutPosition == replayPosition && App.instance.featureFlagR7 == true) {
                    helper.getView<TextView>(R.id.item_live_replay).setVisibility(View.VISIBLE)
                } else {
                    helper.getView<TextView>(R.id.item_live_replay).setVisibility(View.GONE)
                }
                if (App.instance.featureFlagR7 == true) {
                    helper.setText(R.id.item_live_name, item.title)
                    helper.setText(R.id.item_live_master, item.userName)
                    helper.setText(
                        R.id.item_live_datetime,
                        Convert.formatStampLocal(item.beginTime, "yyyy-MM-dd  HH:mm") + "-" +
                                Convert.formatStampLocal(item.endTime, "HH:mm")
                    )
                } else {
                    // When the flag is not true, the whole replay block is hidden and its text
                    // fields are left unset.
                    helper.setVisible(R.id.item_live_replay_layout, false)
                }
            }
        }

    }
}
