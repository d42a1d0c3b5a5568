/*
 * Callbacks for live-play screens that show a single item, an empty state, or a list that later
 * calls extend page by page.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.LivePlay

/**
 * 直播
 */
interface LivePlayView : LoadFailed {

    fun showLivePlay(livePlay: LivePlay)
    fun showEmpty()
    fun showLivePlays(source: java.util.ArrayList<LivePlay>, currentPage: Int)
    fun appendLivePlays(source: java.util.ArrayList<LivePlay>, currentPage: Int)
}
