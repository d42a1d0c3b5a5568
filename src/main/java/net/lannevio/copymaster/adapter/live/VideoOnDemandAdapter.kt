/*
 * Binds recorded videos to rows of a layout the caller supplies; that layout needs a TextView with
 * id item_video_title.
 */
package net.lannevio.copymaster.adapter.live

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.VideoPlay
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * One recorded video per row (chat/group/VideoFragment): its description, or the file name when it has none.
 */
class VideoOnDemandAdapter(layoutId: Int, data: List<VideoPlay>) : BaseQuickAdapter<VideoPlay, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder?, item: VideoPlay) {
        // An empty memo falls back to fileName, e.g. memo "" with fileName "a.mp4" shows "a.mp4".
        // A null holder is skipped.
        helper?.getView<TextView>(R.id.item_video_title)?.text = item.memo.ifEmpty { item.fileName }
    }
}
