/*
 * Callbacks that show a page of pro news items or append more of them.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.ProNews

/**
 * 专业观点
 */
interface ProNewsView : LoadFailed {

    fun showProNews(source: List<ProNews>, currentPage: Int)
    fun appendProNews(source: ArrayList<ProNews>, currentPage: Int)
}
