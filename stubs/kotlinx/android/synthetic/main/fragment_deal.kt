// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_deal
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_deal

import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * requireView throws before the view exists, where the plugin gave null; no caching.
 */
val Fragment.deal_buy: ImageView
    get() = requireView().findViewById(R.id.deal_buy)

val Fragment.deal_group: RadioGroup
    get() = requireView().findViewById(R.id.deal_group)

val Fragment.deal_my: RadioButton
    get() = requireView().findViewById(R.id.deal_my)

val Fragment.deal_service: ImageView
    get() = requireView().findViewById(R.id.deal_service)

val Fragment.deal_state: RadioButton
    get() = requireView().findViewById(R.id.deal_state)
