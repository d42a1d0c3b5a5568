package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.CapitalHistory
import net.lannevio.copymaster.bean.IHistoryCapitalPager

/**
 * A history screen that gets either a pager object or a plain list, each tagged with its page
 * number.
 */
interface CapitalHistoryView : LoadFailed {
    fun showHistoryPage(pager: IHistoryCapitalPager, page: Int) = onLoadResult(pager, page)

    fun showHistoryList(data: List<CapitalHistory>, page: Int) = onLoadMoreData(data, page)

    /**
     * Called when a load has ended, whatever it brought: the screen stops its refresh spinner.
     */
    fun onHistoryEmpty() = closeLoadingView()

    fun onLoadResult(data: IHistoryCapitalPager, limit: Int)

    fun onLoadMoreData(data: List<CapitalHistory>, limit: Int)

    fun closeLoadingView()
}
