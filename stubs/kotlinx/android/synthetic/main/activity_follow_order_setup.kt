// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_follow_order_setup
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_follow_order_setup

import android.app.Activity
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Each read looks the view up again; the plugin cached found views.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_group: RadioGroup
    get() = findViewById(R.id.top_bar_group)

val Activity.top_bar_group_left: RadioButton
    get() = findViewById(R.id.top_bar_group_left)

val Activity.top_bar_group_right: RadioButton
    get() = findViewById(R.id.top_bar_group_right)
