// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_century_more
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_century_more

import android.widget.TextView
import androidx.fragment.app.Fragment
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * requireView throws before the view exists; the plugin gave null.
 */
val Fragment.century_more_cancelled_order: TextView
    get() = requireView().findViewById(R.id.century_more_cancelled_order)

val Fragment.century_more_history: TextView
    get() = requireView().findViewById(R.id.century_more_history)

val Fragment.century_more_waste_book: TextView
    get() = requireView().findViewById(R.id.century_more_waste_book)
