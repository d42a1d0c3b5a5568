// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_data_statistics
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_data_statistics

import android.app.Activity
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Each read repeats the findViewById lookup, unlike the plugin, which caches views.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.ds_list: ExpandableListView
    get() = findViewById(R.id.ds_list)
