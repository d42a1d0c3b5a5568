// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_trader_follower
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_trader_follower

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Throws with no view yet; the plugin gave null.
 */
val Fragment.ft3_group: RadioGroup
    get() = requireView().findViewById(R.id.ft3_group)

val Fragment.ft3_recycler: RecyclerView
    get() = requireView().findViewById(R.id.ft3_recycler)
