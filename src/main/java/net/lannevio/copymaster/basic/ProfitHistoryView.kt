package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.sqlite.ClosedPosition

/**
 * The closed-position history screen: the presenter hands over the first page of a query as
 * showClosedPositionPage and each later page as appendClosedPositions, with the page length; the
 * screen takes them as onLoadResult and onLoadMoreData.
 */
interface ProfitHistoryView : ClosedPositionView {
    fun onLoadResult(data: IHistoryPager<ClosedPosition>, limit: Int)

    fun onLoadMoreData(data: List<ClosedPosition>, limit: Int)

    override fun showClosedPositionPage(pager: IHistoryPager<ClosedPosition>, currentPage: Int) =
        onLoadResult(pager, currentPage)

    override fun appendClosedPositions(source: List<ClosedPosition>, currentPage: Int) =
        onLoadMoreData(source, currentPage)
}
