// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_interaction_interflow
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_interaction_interflow

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Throws before the view exists; the plugin gave null.
 */
val Fragment.ii_swipe: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.ii_swipe)

val Fragment.rl_ii: RecyclerView
    get() = requireView().findViewById(R.id.rl_ii)
