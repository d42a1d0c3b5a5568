package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderFollower

/**
 * The page number lets the view tell a first page from later appended pages.
 */
interface TraderFollowersView : LoadFailed {

    fun showTraderFollowers(source: List<TraderFollower>, currentPage: Int)
    fun appendTraderFollowers(followers: List<TraderFollower>, currentPage: Int)
}
