/*
 * Fills item_my_live_table rows from LivePlay items with a two-line date and time span, the title,
 * the host name, a status badge and a round host avatar loaded with Glide. The avatar request
 * options are built once and shared by every row.
 */
package net.lannevio.copymaster.adapter.live

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class LiveTableAdapter : BaseQuickAdapter<LivePlay, BaseViewHolder>(
    R.layout.item_my_live_table,
    ArrayList()
) {

    /**
     * Circle crop with disk caching turned off, so avatars are never written to Glide's disk
     * cache; the options are created on first use and then reused.
     */
    private val options by lazy {
        RequestOptions
            .circleCropTransform()
            .diskCacheStrategy(
                DiskCacheStrategy.NONE
            )
    }

    /**
     * Suppressed because the date text is built by joining strings instead of coming from a string
     * resource.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder?, item: LivePlay) {
        holder?.apply {
            val date = Convert.formatStampLocal(item.beginTime, "yyyy-MM-dd")
            val startTime = Convert.formatStampLocal(item.beginTime, "HH:mm")
            val endTime = Convert.formatStampLocal(item.endTime, "HH:mm")
            // The first line is the date of beginTime and the second is the start and end times,
            // for example 09:00-10:30.
            getView<TextView>(R.id.item_player_date).text = "${date}\n${startTime}-${endTime}"
            getView<TextView>(R.id.item_player_title).text = item.title
            getView<TextView>(R.id.item_player_name).text = item.userName
            getView<TextView>(R.id.item_player_state).apply {
                // Status 0 is blue, 1 is green and 2 is grey; any other value shows the
                // not-started text but on the green background that live rows use.
                when (item.liveStatus) {
                    //未开始
                    0 -> {
                        text = mContext.getString(R.string.live_no_start)
                        setBackgroundResource(R.drawable.bg_live_state_blue)
                    }
                    //正在直播
                    1 -> {
                        text = mContext.getString(R.string.live_ing)
                        setBackgroundResource(R.drawable.bg_live_state_green)
                    }
                    //结束
                    2 -> {
                        text = mContext.getString(R.string.live_end)
                        setBackgroundResource(R.drawable.bg_live_state_grey)
                    }
                    //未开始
                    else -> {
                        text = mContext.getString(R.string.live_no_start)
                        setBackgroundResource(R.drawable.bg_live_state_green)
                    }
                }
            }
            getView<ImageView>(R.id.item_player_img).apply {
                // into() binds the load to this ImageView and replaces any earlier request on it,
                // so a recycled row does not show an old avatar.
                Glide.with(mContext).load(item.userImg).apply(options).into(this)
            }


        }
    }
}
