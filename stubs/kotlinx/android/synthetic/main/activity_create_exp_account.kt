// Stands in for the Kotlin Android Extensions synthetic view properties of layout activity_create_exp_account
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.activity_create_exp_account

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * These properties look the view up again on each read; the plugin cached found views instead.
 */
val Activity.top_bar_back: ImageView
    get() = findViewById(R.id.top_bar_back)

val Activity.top_bar_title: TextView
    get() = findViewById(R.id.top_bar_title)

val Activity.cae_contract: TextView
    get() = findViewById(R.id.cae_contract)

val Activity.cea_captcha: ImageView
    get() = findViewById(R.id.cea_captcha)

val Activity.cea_code: EditText
    get() = findViewById(R.id.cea_code)

val Activity.cea_email: EditText
    get() = findViewById(R.id.cea_email)

val Activity.cea_name: EditText
    get() = findViewById(R.id.cea_name)

val Activity.cea_number: EditText
    get() = findViewById(R.id.cea_number)

val Activity.cea_remember: CheckBox
    get() = findViewById(R.id.cea_remember)

val Activity.cea_submit: TextView
    get() = findViewById(R.id.cea_submit)
