package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.CapitalHistory
import net.lannevio.copymaster.bean.IHistoryCapitalPager

/**
 * A history screen that gets either a pager object or a plain list, each tagged with its page
 * number.
 */
interface CapitalHistoryView : LoadFailed {
    fun showHistoryPage(pager: IHistoryCapitalPager, page: Int)

    fun showHistoryList(data: List<CapitalHistory>, page: Int)

    /**
     * Called instead of a show method when no history exists.
     */
    fun onHistoryEmpty()
}
