// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_follow_manager
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_follow_manager

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Every read of these properties calls findViewById again, where the plugin cached each found
 * view.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.fm_group: RadioGroup
    get() = findViewById(R.id.fm_group)

val Activity.fm_income_cb: CheckBox
    get() = findViewById(R.id.fm_income_cb)

val Activity.fm_income_total: TextView
    get() = findViewById(R.id.fm_income_total)

val Activity.fm_toll_total: TextView
    get() = findViewById(R.id.fm_toll_total)

val Activity.fm_toll_total_by_day: TextView
    get() = findViewById(R.id.fm_toll_total_by_day)

val Activity.fm_toll_total_by_day_tips: TextView
    get() = findViewById(R.id.fm_toll_total_by_day_tips)

val Activity.mf_tips1: TextView
    get() = findViewById(R.id.mf_tips1)
