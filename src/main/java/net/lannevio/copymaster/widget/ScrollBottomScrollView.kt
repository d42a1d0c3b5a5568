/*
 * A ScrollView that calls onScrollBottomListener once each time scrolling reaches the end of its
 * first child. The listener fires again only after the view has scrolled away from the bottom and
 * come back.
 */
package net.lannevio.copymaster.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class ScrollBottomScrollView(context: Context, attributeSet: AttributeSet? = null) : ScrollView(context, attributeSet) {

    // Counts consecutive scroll events at the bottom so the listener fires only once per arrival
    private var calCount = 0
    var onScrollBottomListener: OnScrollBottomListener? =null
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val contentView: View = getChildAt(0)
        // The view is at the bottom when the scroll offset plus the visible height equals the
        // child height exactly, for example 1200 + 800 == 2000.
        if (scrollY + height==contentView.height){
            calCount++
            if (calCount==1){
                onScrollBottomListener?.onScrollToBottom()
            }
        }else{
            // Any position short of the bottom resets the counter, so the next arrival at the
            // bottom notifies again.
            calCount=0
        }
    }

    interface OnScrollBottomListener {
        fun onScrollToBottom()
    }
}
