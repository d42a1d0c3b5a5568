/*
 * showFollowerPage and appendFollowerPage forward their pager and page unchanged to onLoadFollower
 * and onLoadMoreFollower, which implementers must supply.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IMyFollowerPager

interface MyFollowerView : LoadFailed {

    fun showFollowerPage(pager: IMyFollowerPager, page: Int) = onLoadFollower(pager, page)

    fun appendFollowerPage(pager: IMyFollowerPager, page: Int) = onLoadMoreFollower(pager, page)

    /**
     * The page number arrives here as limit.
     */
    fun onLoadFollower(data: IMyFollowerPager, limit: Int)

    fun onLoadMoreFollower(data: IMyFollowerPager, limit: Int)
}
