/*
 * Lists messages and colours the title grey if the message has a stored marker, or blue if it does
 * not. Markers for the current account and this adapter's type are read from ProductDao once, on
 * first use, and kept in memory. remarkMessage adds a marker to that list and to the database. It
 * does not notify the adapter, so a row keeps its colour until it is bound again.
 */
package net.lannevio.copymaster.adapter.news

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductDao
import net.lannevio.copymaster.bean.IMessage
import net.lannevio.copymaster.sqlite.MsgMarker
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class MessageAdapter(val type: Int) : BaseQuickAdapter<IMessage, BaseViewHolder>(R.layout.item_message, ArrayList()) {

    /**
     * Read once per adapter, and "anonymous" is used when there is no login param. A later change
     * of login is not seen by this instance.
     */
    private val useName: String by lazy { App.getInstance().loginParam?.accountId ?: "anonymous" }
    /**
     * The cast needs queryMarkers to return an ArrayList, because remarkMessage adds to this list.
     */
    private val markers: ArrayList<MsgMarker> by lazy {
        ProductDao.queryMarkers(useName, type) as ArrayList<MsgMarker>
    }

    override fun convert(helper: BaseViewHolder?, item: IMessage) {
        helper?.run {
            getView<TextView>(R.id.item_msg_content).text = item.msgContent
            getView<TextView>(R.id.item_msg_date).text = Convert.formatStampLocal(item.pubTime, "yyyy-MM-dd")

            // The title is set and coloured only when the view is found. Markers are matched by
            // aid with a linear scan on each bind.
            getView<TextView>(R.id.item_msg_title)?.let {
                it.text = item.msgTitle

                //加载标记信息
                val existing = markers.any { m -> m.aid == item.aid }
                if (existing) {
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.gray2))
                } else {
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.blue2))
                }
            }
        }
    }

    /**
     * 标记文章
     */
    fun remarkMessage(item: IMessage) {
        // The aid check keeps one marker per message, so a message marked again is neither added
        // nor inserted a second time.
        val existing = markers.any { it.aid == item.aid }
        if(!existing){
            val marker = MsgMarker(null, useName, type, item.aid)
            markers.add(marker)
            ProductDao.insertMarker(marker)
        }
    }
}
