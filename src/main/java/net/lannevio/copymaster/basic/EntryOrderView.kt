/*
 * Carries the trade tab's pending orders: the generic showMt5Orders call is routed to onLoadData,
 * so an implementer writes only onLoadData.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.sqlite.Mt5Order

/**
 * The trade tab's pending orders page, filled by its presenter (EntryOrderPresenter, the order
 * list loader).
 */
interface EntryOrderView : Mt5OrderView {
    fun onLoadData(data: List<Mt5Order>)

    override fun showMt5Orders(orders: List<Mt5Order>) = onLoadData(orders)
}
