/*
 * Callback for a follow-total summary; TraderIFollowManaView is another name for this same
 * interface.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderIFollowTotal

typealias TraderIFollowManaView = FollowTotalView

interface FollowTotalView : LoadFailed {
    fun showFollowTotal(follow: TraderIFollowTotal)
}
