// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_player_list
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_player_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Looked up on every read, while the plugin's property cached the view per activity.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.player_recycler: RecyclerView
    get() = findViewById(R.id.player_recycler)

val Activity.player_swipe: SwipeRefreshLayout
    get() = findViewById(R.id.player_swipe)
