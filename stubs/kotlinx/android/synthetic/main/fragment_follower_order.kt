// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_follower_order
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_follower_order

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * requireView throws before the view exists, where the plugin gave null.
 */
val Fragment.ffo_group: RadioGroup
    get() = requireView().findViewById(R.id.ffo_group)

val Fragment.ffo_recycler: RecyclerView
    get() = requireView().findViewById(R.id.ffo_recycler)

val Fragment.ffo_swipe: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.ffo_swipe)
