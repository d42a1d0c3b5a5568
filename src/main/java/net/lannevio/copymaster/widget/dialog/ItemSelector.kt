/*
 * Bottom-anchored wheel picker for a list of any items: Country and BankCard show one field, and
 * other items show their toString. Confirm passes the item at the tracked index, plus that index,
 * to the listener. The index follows wheel scrolls and setCurrentIndex; cancel only dismisses.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.contrarywind.view.WheelView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.BankCard
import net.lannevio.copymaster.bean.Country
import net.lannevio.marketmaster.appdemo.mt4.R

class ItemSelector<T>(context: Context, val data: List<T>) :
    IDialog(context, R.style.wheel_dialog2) {

    var onSelected: OnSelected<T>? = null
        /**
         * The JVM setter is renamed so it does not clash with the explicit setOnSelected below,
         * which has the same JVM signature.
         */
        @JvmName("assignOnSelected") set

    // The screens set the listener as setOnSelected(...)
    fun setOnSelected(listener: OnSelected<T>?) {
        onSelected = listener
    }

    /**
     * This starts at 0 and changes when the user scrolls the wheel or setCurrentIndex is called.
     */
    private var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wheel_selector)
        findViewById<TextView>(ViewIds.dialog_selector_cancel).setOnClickListener { dismiss() }

        // Labels are built from data only here, when the dialog is first created.
        findViewById<WheelView>(ViewIds.wheel_view).apply {
            setCyclic(false)
            setTextColorOut(context.getColor(R.color.select_color))
            setTextColorCenter(context.getColor(R.color.theme_color))
            setTypeface(Typeface.DEFAULT)
            val temp = mutableListOf<String>()
            data.forEach {
                temp.add(
                    when (it) {
                        is Country -> {
                            it.country
                        }
                        is BankCard -> {
                            it.bankAccount
                        }
                        else -> it.toString()
                    }
                )
            }
            adapter = i.c.a.c.a(temp)
        }.setOnItemSelectedListener { currentIndex = it }

        findViewById<TextView>(ViewIds.dialog_selector_sure).setOnClickListener {
            // A null item, possible when T is nullable, leaves the dialog open and notifies no
            // one.
            if (data[currentIndex] != null) {
                onSelected?.onItemSelected(data[currentIndex], currentIndex)
                dismiss()
            }
        }

        // Uses bottom gravity, full screen width and 35% of the screen height; for example, a 2000
        // px tall screen gives a 700 px high sheet.
        val lp = window?.attributes
        lp?.apply {
            gravity = Gravity.BOTTOM
            width = App.getInstance().screenWidth
            height = (App.getInstance().screenHeight * 0.35f).toInt()
        }
        window?.attributes = lp
    }

    /**
     * Both title setters look up the title view on each call, so they rely on the content view
     * that onCreate sets.
     */
    fun setTopbarTitle(titleRes: Int) {
        findViewById<TextView>(ViewIds.dialog_selector_title).apply {
            text = context.getString(titleRes)
        }
    }

    fun setTopbarTitle(title: String) {
        findViewById<TextView>(ViewIds.dialog_selector_title).apply {
            text = title
        }
    }

    /**
     * This moves the wheel without a scroll callback, so currentIndex is set here as well.
     */
    fun setCurrentIndex(position: Int) {
        findViewById<WheelView>(ViewIds.wheel_view).currentItem = position
        currentIndex = position
    }

    fun interface OnSelected<T> {
        fun onItemSelected(item: T?, position: Int)
    }
}
