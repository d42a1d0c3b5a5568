// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_listed
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_listed

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * requireView throws before the view exists, where the plugin's property gave null; nor is the
 * view cached.
 */
val Fragment.listed_cancel: TextView
    get() = requireView().findViewById(R.id.listed_cancel)

val Fragment.listed_filter: ImageView
    get() = requireView().findViewById(R.id.listed_filter)

val Fragment.listed_issue: TextView
    get() = requireView().findViewById(R.id.listed_issue)

val Fragment.listed_recycler: RecyclerView
    get() = requireView().findViewById(R.id.listed_recycler)

val Fragment.listed_search: EditText
    get() = requireView().findViewById(R.id.listed_search)

val Fragment.listed_swipe: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.listed_swipe)
