// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_online_server
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_online_server

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import net.lannevio.copymaster.chat.recorder.AudioRecorderButton
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Each read of these properties repeats the findViewById lookup, where the plugin cached every
 * found view per activity.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.btn_add_img: ImageView
    get() = findViewById(R.id.btn_add_img)

val Activity.btn_send: Button
    get() = findViewById(R.id.btn_send)

val Activity.btn_voice: AudioRecorderButton
    get() = findViewById(R.id.btn_voice)

val Activity.cb_chat_emoji: CheckBox
    get() = findViewById(R.id.cb_chat_emoji)

val Activity.edt_chat_content: EditText
    get() = findViewById(R.id.edt_chat_content)

val Activity.iv_voice: ImageView
    get() = findViewById(R.id.iv_voice)

val Activity.ll_send_msg: LinearLayout
    get() = findViewById(R.id.ll_send_msg)

val Activity.online_service_recycler: RecyclerView
    get() = findViewById(R.id.online_service_recycler)

val Activity.online_service_swipe: SwipeRefreshLayout
    get() = findViewById(R.id.online_service_swipe)

val Activity.rg_emoji_dot: RadioGroup
    get() = findViewById(R.id.rg_emoji_dot)

val Activity.vp_emoji: ViewPager
    get() = findViewById(R.id.vp_emoji)
