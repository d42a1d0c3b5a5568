/*
 * Maps the presenters' LivePlayView calls, by position, onto the show list screen's callbacks.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.LivePlay

/**
 * The list of live shows, which the presenters (ShowListPresenter, MyVideosPresenter) report
 * through [LivePlayView].
 */
interface ShowListView : LivePlayView {
    fun gotoLiveRoom(livePlay: LivePlay)
    fun onLoadMyLive(data: ArrayList<LivePlay>, limit: Int)
    fun onLoadMoreMyLive(data: ArrayList<LivePlay>, limit: Int)
    fun onUserIsNotLogin()

    /**
     * Appended shows go to onLoadMyLive, with currentPage arriving as limit.
     */
    override fun appendLivePlays(source: ArrayList<LivePlay>, currentPage: Int) = onLoadMyLive(source, currentPage)
    /**
     * A freshly shown list goes to onLoadMoreMyLive, with currentPage arriving as limit.
     */
    override fun showLivePlays(source: ArrayList<LivePlay>, currentPage: Int) = onLoadMoreMyLive(source, currentPage)
    /** A show whose state was changed to on air: its room opens. */
    override fun showLivePlay(livePlay: LivePlay) = gotoLiveRoom(livePlay)
    /**
     * An empty result is reported as onUserIsNotLogin.
     */
    override fun showEmpty() = onUserIsNotLogin()
}
