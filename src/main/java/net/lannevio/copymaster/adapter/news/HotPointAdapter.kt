/*
 * Binds hot-point news items to rows of update time, title and summary. The adapter starts from an
 * empty list.
 */
package net.lannevio.copymaster.adapter.news

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.HotPointNews
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The hot-point news: time, title and summary of each item.
 */
class HotPointAdapter : BaseQuickAdapter<HotPointNews, BaseViewHolder>(R.layout.item_hot_point, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: HotPointNews) {
        // uptTime goes through Convert.formatStampLocal and is shown to the minute in the pattern
        // yyyy-MM-dd HH:mm.
        helper.setText(R.id.item_hot_point_time, Convert.formatStampLocal(item.uptTime, "yyyy-MM-dd HH:mm"))
        helper.setText(R.id.item_hot_point_title, item.title)
        helper.setText(R.id.item_hot_point_content, item.content)
    }
}
