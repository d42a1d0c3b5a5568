// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_modify_order
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_modify_order

import android.app.Activity
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Unlike the plugin, which kept found views in a per-activity cache, each of these properties
 * calls findViewById on every read, so repeated reads in loops or listeners repeat the lookup.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.bourse_ebe_group: RadioGroup
    get() = findViewById(R.id.bourse_ebe_group)

val Activity.bourse_ebe_layout: LinearLayout
    get() = findViewById(R.id.bourse_ebe_layout)

val Activity.bourse_ebe_loss_add: ImageButton
    get() = findViewById(R.id.bourse_ebe_loss_add)

val Activity.bourse_ebe_loss_clear: TextView
    get() = findViewById(R.id.bourse_ebe_loss_clear)

val Activity.bourse_ebe_loss_cut: ImageButton
    get() = findViewById(R.id.bourse_ebe_loss_cut)

val Activity.bourse_ebe_loss_size: EditText
    get() = findViewById(R.id.bourse_ebe_loss_size)

val Activity.bourse_ebe_loss_tips1: TextView
    get() = findViewById(R.id.bourse_ebe_loss_tips1)

val Activity.bourse_ebe_loss_tips3: TextView
    get() = findViewById(R.id.bourse_ebe_loss_tips3)

val Activity.bourse_ebe_more: ImageView
    get() = findViewById(R.id.bourse_ebe_more)

val Activity.bourse_ebe_profit_add: ImageButton
    get() = findViewById(R.id.bourse_ebe_profit_add)

val Activity.bourse_ebe_profit_clear: TextView
    get() = findViewById(R.id.bourse_ebe_profit_clear)

val Activity.bourse_ebe_profit_cut: ImageButton
    get() = findViewById(R.id.bourse_ebe_profit_cut)

val Activity.bourse_ebe_profit_size: EditText
    get() = findViewById(R.id.bourse_ebe_profit_size)

val Activity.bourse_ebe_profit_tips1: TextView
    get() = findViewById(R.id.bourse_ebe_profit_tips1)

val Activity.bourse_ebe_profit_tips3: TextView
    get() = findViewById(R.id.bourse_ebe_profit_tips3)

val Activity.bourse_ebe_top: LinearLayout
    get() = findViewById(R.id.bourse_ebe_top)

val Activity.tmo_buy: TextView
    get() = findViewById(R.id.tmo_buy)

val Activity.tmo_del: TextView
    get() = findViewById(R.id.tmo_del)

val Activity.tmo_end_time: TextView
    get() = findViewById(R.id.tmo_end_time)

val Activity.tmo_modify: TextView
    get() = findViewById(R.id.tmo_modify)

val Activity.tmo_price_add: ImageButton
    get() = findViewById(R.id.tmo_price_add)

val Activity.tmo_price_clear: TextView
    get() = findViewById(R.id.tmo_price_clear)

val Activity.tmo_price_cut: ImageButton
    get() = findViewById(R.id.tmo_price_cut)

val Activity.tmo_price_size: EditText
    get() = findViewById(R.id.tmo_price_size)

val Activity.tmo_price_tips1: TextView
    get() = findViewById(R.id.tmo_price_tips1)

val Activity.tmo_price_tips2: TextView
    get() = findViewById(R.id.tmo_price_tips2)

val Activity.tmo_sell: TextView
    get() = findViewById(R.id.tmo_sell)

val Activity.tmo_title: TextView
    get() = findViewById(R.id.tmo_title)
