/*
 * Binds ProNews items to item_pro_news rows: the title, the update time as a local date-time, and
 * an image loaded by Glide. The adapter starts with an empty list. One set of request options is
 * built per adapter and reused for every row.
 */
package net.lannevio.copymaster.adapter.news

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.ProNews
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class ProNewsAdapter : BaseQuickAdapter<ProNews, BaseViewHolder>(R.layout.item_pro_news, ArrayList()) {

    /**
     * The same drawable serves while loading and on failure. DiskCacheStrategy.ALL caches both the
     * source and the transformed image.
     */
    private val requestOptions = RequestOptions()
        .placeholder(R.drawable.moren)
        .error(R.drawable.moren)
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun convert(helper: BaseViewHolder?, item: ProNews) {
        helper?.run {
            getView<TextView>(R.id.item_news_point_title).text = item.title
            getView<TextView>(R.id.item_news_point_date).text = Convert.formatStampLocal(item.uptTime, "yyyy-MM-dd HH:mm:ss")

            getView<ImageView>(R.id.item_news_point_img)
                .apply {
                    // Glide loads into the recycled ImageView and replaces any earlier request on
                    // that view, so a reused row does not show an old image.
                    Glide.with(mContext).load(item.imgUrl).apply(requestOptions).into(this)
                }
        }
    }
}
