// Stands in for the Kotlin Android Extensions synthetic view properties of layout fragment_bourse_expert
// (the plugin is gone from Kotlin): each property looks its view up by id.
@file:Suppress("ObjectPropertyName", "unused")

package kotlinx.android.synthetic.main.fragment_bourse_expert

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Throws with no view yet; the plugin gave null.
 */
val Fragment.bourse_expert_group: RadioGroup
    get() = requireView().findViewById(R.id.bourse_expert_group)
