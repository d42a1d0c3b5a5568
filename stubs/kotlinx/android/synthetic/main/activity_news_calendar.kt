// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_news_calendar
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_news_calendar

import android.app.Activity
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Unlike the plugin, which kept each found view in a per-activity cache, every read of these
 * properties calls findViewById again.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.menu_choose_day_cv: MaterialCalendarView
    get() = findViewById(R.id.menu_choose_day_cv)

val Activity.menu_choose_day_fl: FrameLayout
    get() = findViewById(R.id.menu_choose_day_fl)

val Activity.nem_h: CheckBox
    get() = findViewById(R.id.nem_h)

val Activity.nem_m: CheckBox
    get() = findViewById(R.id.nem_m)

val Activity.nem_l: CheckBox
    get() = findViewById(R.id.nem_l)

val Activity.news_econ_calendar1: RadioButton
    get() = findViewById(R.id.news_econ_calendar1)

val Activity.news_econ_calendar2: RadioButton
    get() = findViewById(R.id.news_econ_calendar2)

val Activity.news_econ_calendar3: RadioButton
    get() = findViewById(R.id.news_econ_calendar3)

val Activity.news_econ_calendar4: RadioButton
    get() = findViewById(R.id.news_econ_calendar4)

val Activity.news_econ_calendar_filter: ImageView
    get() = findViewById(R.id.news_econ_calendar_filter)

val Activity.news_econ_calendar_group: RadioGroup
    get() = findViewById(R.id.news_econ_calendar_group)

val Activity.news_econ_cancel: TextView
    get() = findViewById(R.id.news_econ_cancel)

val Activity.news_econ_choose_day: LinearLayout
    get() = findViewById(R.id.news_econ_choose_day)

val Activity.news_econ_drawer: DrawerLayout
    get() = findViewById(R.id.news_econ_drawer)

val Activity.news_econ_grid_country: GridLayout
    get() = findViewById(R.id.news_econ_grid_country)

val Activity.news_econ_recycler: RecyclerView
    get() = findViewById(R.id.news_econ_recycler)

val Activity.news_econ_sure: TextView
    get() = findViewById(R.id.news_econ_sure)
