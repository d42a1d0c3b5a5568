/*
 * Callbacks that show a first list of hot-point news or append further items, each with its page
 * number.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.HotPointNews

/**
 * 热点新闻
 */
interface HotPointNewsView : LoadFailed {

    fun showHotPointNews(source: List<HotPointNews>, currentPage: Int)
    fun appendHotPointNews(source: ArrayList<HotPointNews>, currentPage: Int)
}
