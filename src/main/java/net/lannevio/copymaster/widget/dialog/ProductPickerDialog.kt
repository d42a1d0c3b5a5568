/*
 * Lets the user turn a non-cyclic wheel of product names and confirm one. The wheel's selection
 * callback keeps currentIndex, and OK maps that index back into the products list before closing.
 * The window sits at the bottom of the screen, is as wide as the screen and is 35% of the screen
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
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * A wheel of products (by their shown names) to trade, shown at the bottom of the screen; OK tells
 * the listener the product on the wheel.
 */
class ProductPickerDialog(context: Context, private val products: List<Product>) : IDialog(context, R.style.wheel_dialog2) {

    private var listener: ((Product) -> Unit)? = null

    /**
     * This is an index into products. It stays 0 until the wheel reports a move, so OK without
     * turning the wheel picks the first product.
     */
    private var currentIndex = 0

    fun setOnProductSelectedListener(listener: (Product) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wheel_selector)
        findViewById<TextView>(R.id.dialog_selector_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.dialog_selector_title).text = context.getString(R.string.trade_pick_product)
        findViewById<WheelView>(R.id.wheel_view).apply {
            setCyclic(false)
            setTextColorOut(context.getColor(R.color.select_color))
            setTextColorCenter(context.getColor(R.color.theme_color))
            setTypeface(Typeface.DEFAULT)
            // The names are mapped from products one for one and in order, so a wheel index is
            // also an index into products.
            adapter = i.c.a.c.a(products.map { it.showName() })
            setOnItemSelectedListener { currentIndex = it }
        }
        findViewById<TextView>(R.id.dialog_selector_sure).setOnClickListener {
            // getOrNull keeps an empty list or an index past the end from throwing: nothing is
            // reported and the dialog still closes. The listener runs before dismiss.
            products.getOrNull(currentIndex)?.let { listener?.invoke(it) }
            dismiss()
        }
        // The changed attributes are set back on the window so that it applies them. For example,
        // a screen 2000 pixels high gives a dialog 700 pixels high (2000 × 0.35).
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = App.getInstance().screenWidth
            height = (App.getInstance().screenHeight * 0.35f).toInt()
        }
    }
}
