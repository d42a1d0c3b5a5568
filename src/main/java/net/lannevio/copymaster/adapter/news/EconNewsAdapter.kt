/*
 * Fills item_econ_news rows for calendar entries: the level letter becomes a rating of one to
 * three stars, the time and content are shown, and the previous, forecast and actual values go
 * through automaticNumber before they are shown. The flag image loads through
 * ToastUtils.loadImage. The adapter starts with an empty list.
 */
package net.lannevio.copymaster.adapter.news

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.NewsCalendar
import net.lannevio.marketmaster.appdemo.mt4.R

class EconNewsAdapter : BaseQuickAdapter<NewsCalendar, BaseViewHolder>(R.layout.item_econ_news, ArrayList()) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: NewsCalendar) {
        helper?.run {
            val ratingBar = getView<RatingBar>(R.id.item_en_ratingBar)
            // "H" gives 3 stars and "M" gives 2. Any other level gives 1.
            val rating = when(item.level){
                "H" -> 3f
                "M" -> 2f
                else -> 1f
            }
            ratingBar.rating = rating

            getView<TextView>(R.id.item_en_datetime).text = item.announceTime
            getView<TextView>(R.id.item_en_title).text = item.content

            // Each label and its value are split by a newline. The ids run in reverse:
            // item_en_val3 gets econ_val1 with previousVal, and item_en_val1 gets econ_val3 with
            // actualVal.
            getView<TextView>(R.id.item_en_val3).text =
                    "${mContext.getString(R.string.econ_val1)}\n${automaticNumber(item.previousVal)}"
            getView<TextView>(R.id.item_en_val2).text =
                    "${mContext.getString(R.string.econ_val2)}\n${automaticNumber(item.forecastVal)}"
            getView<TextView>(R.id.item_en_val1).text =
                    "${mContext.getString(R.string.econ_val3)}\n${automaticNumber(item.actualVal)}"

            ToastUtils.loadImage(getView<ImageView>(R.id.item_en_flag), item.flagImg)
        }
    }

    /**
     * Zero counts as no value and shows "--", so a real reading of 0 also shows "--". Any other
     * value is shown with two decimals, so 3.14159f gives "3.14". The decimal separator follows
     * the default locale.
     */
    private fun automaticNumber(value: Float): String {
        return if (value == 0f) {
            "--"
        } else {
            String.format("%.2f", value)
        }
    }
}
