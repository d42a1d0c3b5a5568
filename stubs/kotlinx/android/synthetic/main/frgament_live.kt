// Stands in for the Kotlin Android Extensions synthetic view properties of layout frgament_live
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.frgament_live

import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * requireView throws before the view exists, where the plugin's property gave null; views are not
 * cached either.
 */
val Fragment.live_header_banner: ViewPager
    get() = requireView().findViewById(R.id.live_header_banner)

val Fragment.live_header_banner_layout: RelativeLayout
    get() = requireView().findViewById(R.id.live_header_banner_layout)

val Fragment.live_header_banner_point: RadioGroup
    get() = requireView().findViewById(R.id.live_header_banner_point)

val Fragment.live_recycler: RecyclerView
    get() = requireView().findViewById(R.id.live_recycler)

val Fragment.live_swipe: SwipeRefreshLayout
    get() = requireView().findViewById(R.id.live_swipe)

val Fragment.top_bar_left: ImageView
    get() = requireView().findViewById(R.id.top_bar_left)
