/*
 * The closed-position history contract. ClosedPositionView's page calls are forwarded, by
 * position, to the screen's own callbacks.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.sqlite.ClosedPosition

/**
 * The closed-position history screen: the first page of a query (onLoadResult) and each later
 * page (onLoadMoreData), with the page length.
 */
interface ProfitHistoryView : ClosedPositionView {
    fun onLoadResult(data: IHistoryPager<ClosedPosition>, limit: Int)

    fun onLoadMoreData(data: List<ClosedPosition>, limit: Int)

    /**
     * currentPage is passed on as onLoadResult's limit.
     */
    override fun showClosedPositionPage(pager: IHistoryPager<ClosedPosition>, currentPage: Int) =
        onLoadResult(pager, currentPage)

    /**
     * currentPage is passed on as onLoadMoreData's limit.
     */
    override fun appendClosedPositions(source: List<ClosedPosition>, currentPage: Int) =
        onLoadMoreData(source, currentPage)
}
