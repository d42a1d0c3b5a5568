/*
 * Routes the presenter's VideoView calls to the live tab's own callbacks: banners, shows appended
 * on air, a combined list with replays, and a further page. Each forward passes its arguments
 * unchanged, in order.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Banner
import net.lannevio.copymaster.bean.VideoData

/**
 * The live tab: the banners, the shows on air and the replays, which the presenter (LivePresenter)
 * reports through [VideoView].
 */
interface LiveListView : VideoView {
    fun onLoadBanner(banners: List<Banner>)
    /** The shows on air, handed back so the replays are loaded behind them. */
    fun onLoadLivingByPlay(data: ArrayList<VideoData>)
    /** Shows on air then replays; [playingSize] is where the replays begin. */
    fun onLoadLivingReplay(data: ArrayList<VideoData>, limit: Int, playingSize: Int)
    fun onShowMoreLiveList(data: ArrayList<VideoData>, limit: Int)

    override fun showBanners(result: MutableList<Banner>) = onLoadBanner(result)
    override fun appendVideos(videoList: ArrayList<VideoData>) = onLoadLivingByPlay(videoList)
    /**
     * By position, total arrives as onLoadLivingReplay's limit and limit arrives as its
     * playingSize.
     */
    override fun showVideos(keyAndValueItemList: ArrayList<VideoData>, total: Int, limit: Int) =
        onLoadLivingReplay(keyAndValueItemList, total, limit)
    /**
     * The total is passed on as onShowMoreLiveList's limit.
     */
    override fun showVideoPage(videos: ArrayList<VideoData>, total: Int) = onShowMoreLiveList(videos, total)
}
