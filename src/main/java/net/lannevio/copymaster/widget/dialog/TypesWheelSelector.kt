/*
 * A bottom wheel of plain strings that reports the confirmed one. The wheel's selection callback
 * and setCurrentIndex both keep currentIndex, and OK hands types[currentIndex] to the
 * OnSelectedListener before closing. The window is as wide as the screen and 35% of the screen
 * high.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.contrarywind.view.WheelView
import net.lannevio.copymaster.basic.App
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * A wheel of names to pick one of (the pending order types), shown at the bottom of the screen;
 * OK tells the listener the name on the wheel.
 */
class TypesWheelSelector(context: Context, private val types: List<String>) : IDialog(context, R.style.wheel_dialog2) {

    private var onSelectedListener: OnSelectedListener? = null

    /**
     * Stays 0 until the wheel moves or setCurrentIndex runs, so OK without either one reports the
     * first name.
     */
    private var currentIndex = 0

    fun setOnSelectedListener(listener: OnSelectedListener) {
        onSelectedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wheel_selector)
        findViewById<TextView>(R.id.dialog_selector_cancel).setOnClickListener { dismiss() }
        findViewById<WheelView>(R.id.wheel_view).apply {
            setCyclic(false)
            setTextColorOut(context.getColor(R.color.select_color))
            setTextColorCenter(context.getColor(R.color.theme_color))
            setTypeface(Typeface.DEFAULT)
            adapter = i.c.a.c.a(types)
            setOnItemSelectedListener { currentIndex = it }
        }
        findViewById<TextView>(R.id.dialog_selector_sure).setOnClickListener {
            // An empty list or an out-of-range index gives null from getOrNull: nothing is
            // reported and the dialog still closes.
            types.getOrNull(currentIndex)?.let { onSelectedListener?.selected(it) }
            dismiss()
        }
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = App.getInstance().screenWidth
            height = (App.getInstance().screenHeight * 0.35f).toInt()
        }
    }

    /** Turns the wheel to the name at [index] (after the dialog was shown). */
    fun setCurrentIndex(index: Int) {
        findViewById<WheelView>(R.id.wheel_view)?.currentItem = index
        // Set directly because OK reads currentIndex, not the wheel. A negative index becomes 0,
        // so setCurrentIndex(-1) followed by OK reports types[0]. An index past the end, such as 5
        // with three types, makes OK report nothing.
        currentIndex = index.coerceAtLeast(0)
    }

    interface OnSelectedListener {
        fun selected(selected: String)
    }
}
