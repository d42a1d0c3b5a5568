// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_part
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_part

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Looked up on every read; the plugin cached views per activity.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.pact_recycler: RecyclerView
    get() = findViewById(R.id.pact_recycler)
