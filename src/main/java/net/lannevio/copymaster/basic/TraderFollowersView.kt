/*
 * Callbacks for a trader's follower list, also reachable as FollowerView.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderFollower

typealias FollowerView = TraderFollowersView

interface TraderFollowersView : LoadFailed {

    /**
     * Both defaults forward to the two abstract methods below, and the page number lands in the
     * parameter named limit.
     */
    fun showTraderFollowers(source: List<TraderFollower>, currentPage: Int) = onLoadFollowers(source, currentPage)
    fun appendTraderFollowers(followers: List<TraderFollower>, currentPage: Int) = onLoadFollowersMore(followers, currentPage)

    fun onLoadFollowers(data: List<TraderFollower>, limit: Int)
    fun onLoadFollowersMore(data: List<TraderFollower>, limit: Int)
}
