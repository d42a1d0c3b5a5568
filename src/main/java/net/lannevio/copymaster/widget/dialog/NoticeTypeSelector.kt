/*
 * Shows a small popup of radio options for filtering notices and passes the choice to a listener.
 * In init, the layout is inflated and the radio group is wired so that each change of checked
 * button maps to a numeric tag and a type string. The listener is called if one is set, and then
 * the popup is dismissed. The listener is read at each change, so it can be set after
 * construction.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RadioGroup
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.marketmaster.appdemo.mt4.R

class NoticeTypeSelector(context: Context) : PopupWindow() {

    private var selected: Int = 0
    private var onSelectedListener: OnSelectedListener? = null

    init {

        val view = LayoutInflater.from(context).inflate(R.layout.pop_notice_type, null, false)

        // This fires only when the checked button changes, so tapping the option that is already
        // checked sends nothing and leaves the popup open.
        view.findViewById<RadioGroup>(R.id.pnt_group).setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener {

            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    R.id.pnt_all -> onSelectedListener?.onSelected(0, "")
                    R.id.pnt_type1 -> onSelectedListener?.onSelected(1, "1")
                    R.id.pnt_type2 -> onSelectedListener?.onSelected(2, "2")
                    // The third option covers several types at once: it sends tag 3 with the
                    // comma-joined list "3,4,5" rather than a single code.
                    R.id.pnt_type3 -> onSelectedListener?.onSelected(3, "3,4,5")
                }
                // Dismissal happens even when no listener is set or the id matches no branch.
                dismiss()
            }
        })

        width = DisplayUnits.dpToPx(160f)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()

        setContentView(view)

    }

    fun getSelected(): Int {
        return selected
    }

    fun setSelected(selected: Int) {
        this.selected = selected
    }

    fun getOnSelectedListener(): OnSelectedListener? {
        return onSelectedListener
    }

    fun setOnSelectedListener(onSelectedListener: OnSelectedListener?) {
        this.onSelectedListener = onSelectedListener
    }

    interface OnSelectedListener {
        fun onSelected(tag: Int, type: String)
    }

}
