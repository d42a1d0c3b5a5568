// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_bourse
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_bourse

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Unlike the plugin, which caches each view it finds, every read of these properties calls
 * findViewById again.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.bourse_expert: RadioButton
    get() = findViewById(R.id.bourse_expert)

val Activity.bourse_group: RadioGroup
    get() = findViewById(R.id.bourse_group)

val Activity.bourse_metal_layout: LinearLayout
    get() = findViewById(R.id.bourse_metal_layout)

val Activity.bourse_metal_name: TextView
    get() = findViewById(R.id.bourse_metal_name)
