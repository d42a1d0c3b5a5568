/*
 * View for cancelled orders: showCancelledOrders gets a pager result for a page,
 * appendCancelledOrders a plain list for a page, and failures come through LoadFailed.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.sqlite.CancelledOrder

interface CancelledOrderView : LoadFailed {

    fun showCancelledOrders(result: IHistoryPager<CancelledOrder>, page: Int)

    fun appendCancelledOrders(orders: List<CancelledOrder>, page: Int)
}
