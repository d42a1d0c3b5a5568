/*
 * Shared listener for the follow-direction group. It stores the chosen direction as the group's
 * tag and leaves the tag untouched for any other id, including a cleared group.
 */
package net.lannevio.copymaster.activity.listed

import android.widget.RadioGroup
import net.lannevio.marketmaster.appdemo.mt4.R

// Keeps 0 (normal) or 1 (reverse) in the group's tag for submission.
internal object OrientationChangeListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.fs_follow_orientation1 -> {
                group.tag = 0
            }
            R.id.fs_follow_orientation2 -> {
                group.tag = 1
            }
        }
    }
}
