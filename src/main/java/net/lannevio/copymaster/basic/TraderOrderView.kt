package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderOrder

/**
 * Trader order list with first-page and appended-page paths.
 */
interface TraderOrderView: LoadFailed {
    fun showOrders(data: ArrayList<TraderOrder>, page: Int)

    fun appendOrders(data: ArrayList<TraderOrder>, page: Int)

}
