/*
 * Callbacks for a closed-position list: the first page arrives as a pager, and later pages are
 * appended as plain lists.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.sqlite.ClosedPosition

/**
 * 历史单
 */
interface ClosedPositionView : LoadFailed {

    fun showClosedPositionPage(pager: IHistoryPager<ClosedPosition>, currentPage: Int)
    fun appendClosedPositions(source: List<ClosedPosition>, currentPage: Int)
}
