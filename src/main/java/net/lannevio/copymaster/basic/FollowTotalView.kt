package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderIFollowTotal

/**
 * Shows follow totals for one trader; load errors go through LoadFailed.
 */
interface FollowTotalView : LoadFailed {
    fun showFollowTotal(follow: TraderIFollowTotal)
}
