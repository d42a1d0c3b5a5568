// Stands in for the Kotlin Android Extensions synthetic view properties of layout swipe_recycler
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.swipe_recycler

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Throws before the view exists; the plugin gave null.
 */
val Fragment.recycler: RecyclerView
    get() = requireView().findViewById(R.id.recycler)

val Fragment.swipe_layout: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.swipe_layout)
