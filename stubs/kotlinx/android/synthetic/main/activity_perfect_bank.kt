// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_perfect_bank
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_perfect_bank

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Each read runs findViewById anew, while the plugin's property cached the view per activity after
 * its first lookup.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.apb_bank_name: TextView
    get() = findViewById(R.id.apb_bank_name)

val Activity.apb_card_a: ImageView
    get() = findViewById(R.id.apb_card_a)

val Activity.apb_card_a_float: LinearLayout
    get() = findViewById(R.id.apb_card_a_float)

val Activity.apb_card_b: ImageView
    get() = findViewById(R.id.apb_card_b)

val Activity.apb_card_b_float: LinearLayout
    get() = findViewById(R.id.apb_card_b_float)

val Activity.apb_card_number: EditText
    get() = findViewById(R.id.apb_card_number)

val Activity.apb_name: EditText
    get() = findViewById(R.id.apb_name)

val Activity.apb_select_a: TextView
    get() = findViewById(R.id.apb_select_a)

val Activity.apb_select_b: TextView
    get() = findViewById(R.id.apb_select_b)

val Activity.apb_sub_bank: EditText
    get() = findViewById(R.id.apb_sub_bank)

val Activity.apb_submit: TextView
    get() = findViewById(R.id.apb_submit)
