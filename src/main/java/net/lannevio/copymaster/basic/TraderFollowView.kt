/*
 * Paged TraderIFollow list callbacks that take a page number; TraderIFollowView is another name
 * for this interface.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderIFollow

typealias TraderIFollowView = TraderFollowView

interface TraderFollowView : LoadFailed {
    fun showFollowers(data: ArrayList<TraderIFollow>, page: Int)

    fun appendFollowers(data: ArrayList<TraderIFollow>, page: Int)

}
