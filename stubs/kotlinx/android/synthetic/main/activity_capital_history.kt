// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_capital_history
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_capital_history

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Every read here calls findViewById afresh, where the plugin's properties cache each found view
 * per activity.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.history_capital_group: RadioGroup
    get() = findViewById(R.id.history_capital_group)

val Activity.history_capital_in: TextView
    get() = findViewById(R.id.history_capital_in)

val Activity.history_capital_limit: RadioButton
    get() = findViewById(R.id.history_capital_limit)

val Activity.history_capital_limit_end: TextView
    get() = findViewById(R.id.history_capital_limit_end)

val Activity.history_capital_limit_layout: LinearLayout
    get() = findViewById(R.id.history_capital_limit_layout)

val Activity.history_capital_limit_query: TextView
    get() = findViewById(R.id.history_capital_limit_query)

val Activity.history_capital_limit_start: TextView
    get() = findViewById(R.id.history_capital_limit_start)

val Activity.history_capital_out: TextView
    get() = findViewById(R.id.history_capital_out)

val Activity.history_capital_recycler: RecyclerView
    get() = findViewById(R.id.history_capital_recycler)

val Activity.history_capital_swipe: SwipeRefreshLayout
    get() = findViewById(R.id.history_capital_swipe)
