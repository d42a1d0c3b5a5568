// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_modify_success
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_modify_success

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Every read calls findViewById again, unlike the plugin, which caches views.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.rms_btn: TextView
    get() = findViewById(R.id.rms_btn)

val Activity.rms_datetime: TextView
    get() = findViewById(R.id.rms_datetime)

val Activity.rms_tips1: TextView
    get() = findViewById(R.id.rms_tips1)

val Activity.rms_tips2: TextView
    get() = findViewById(R.id.rms_tips2)

val Activity.rms_title: TextView
    get() = findViewById(R.id.rms_title)
