// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_video
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_video

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Throws before the view exists; the plugin gave null.
 */
val Fragment.video_recycler: RecyclerView
    get() = requireView().findViewById(R.id.video_recycler)

val Fragment.video_swipe: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.video_swipe)
