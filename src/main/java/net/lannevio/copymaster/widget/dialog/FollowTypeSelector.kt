/*
 * Offers a radio list of four follow types. Checking one reports a numeric type and a string code
 * to the listener and dismisses the popup. "All" gives 0 with an empty string, and the other three
 * give types 1 to 3 with codes "0" to "2".
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 跟单方向选择
 *
 */
class FollowTypeSelector(context: Context) : PopupWindow() {

    var selected: Int = 0

    var onSelectedListener: OnSelectedListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_follow_type, null, false)
        val group = view.findViewById<RadioGroup>(R.id.pft_group)
        // This fires only when the checked id changes, so tapping the option already checked
        // reports nothing. An id matching none of the four still dismisses the popup.
        group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.pft_all -> onSelectedListener?.onSelected(0, "")
                R.id.pft_fixed -> onSelectedListener?.onSelected(1, "0")
                R.id.pft_rate -> onSelectedListener?.onSelected(2, "1")
                R.id.pft_found -> onSelectedListener?.onSelected(3, "2")
            }
            dismiss()
        }
        width = DisplayUnits.dpToPx(120f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        contentView = view
    }

    interface OnSelectedListener {
        /** type: 0-全部 | ""，1-固定手数 | "0"，2-倍率 | "1"，3-净值 | "2" */
        fun onSelected(type: Int, value: String)
    }
}
