// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_strategy
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_strategy

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Looked up on every read, while the plugin's property cached the view per activity.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.strategy_explain: LinearLayout
    get() = findViewById(R.id.strategy_explain)

val Activity.strategy_explain_tips: TextView
    get() = findViewById(R.id.strategy_explain_tips)

val Activity.strategy_price: LinearLayout
    get() = findViewById(R.id.strategy_price)

val Activity.strategy_price_tips: TextView
    get() = findViewById(R.id.strategy_price_tips)
