/*
 * Narrows CancelledOrderView to two hooks. Its default bodies route showCancelledOrders to
 * onLoadResult and appendCancelledOrders to onLoadMoreData, so a screen implements only those two.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.sqlite.CancelledOrder

/**
 * The cancelled-order history screen: the first page of a query (onLoadResult) and each later
 * page (onLoadMoreData), with the page length.
 */
interface CancelledOrderHistoryView : CancelledOrderView {
    fun onLoadResult(data: IHistoryPager<CancelledOrder>, limit: Int)

    fun onLoadMoreData(data: List<CancelledOrder>, limit: Int)

    override fun showCancelledOrders(result: IHistoryPager<CancelledOrder>, page: Int) = onLoadResult(result, page)

    override fun appendCancelledOrders(orders: List<CancelledOrder>, page: Int) = onLoadMoreData(orders, page)
}
