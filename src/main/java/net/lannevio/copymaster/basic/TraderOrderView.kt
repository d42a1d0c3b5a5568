package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TraderOrder

/**
 * Trader order list with first-page and appended-page paths.
 * appendOrders gives a first page (onLoadData), showOrders a further page (onLoadMoreData) and
 * showError a failed load.
 */
interface TraderOrderView: LoadFailed {
    fun showOrders(data: ArrayList<TraderOrder>, page: Int) = onLoadMoreData(data, page)

    fun appendOrders(data: ArrayList<TraderOrder>, page: Int) = onLoadData(data, page)

    fun showError(code: Int, msg: String?) = onLoadFailed(code, msg)

    fun onLoadData(data: ArrayList<TraderOrder>, limit: Int)

    fun onLoadMoreData(data: ArrayList<TraderOrder>, limit: Int)
}
