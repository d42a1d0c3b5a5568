/*
 * View contract for videos: showVideos also gets total and limit, appendVideos only the new items,
 * showVideoPage a page with its total, and showBanners the banners.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Banner
import net.lannevio.copymaster.bean.VideoData

interface VideoView : LoadFailed {
    fun showVideos(keyAndValueItemList: ArrayList<VideoData>, total: Int, limit: Int)
    fun appendVideos(videoList: ArrayList<VideoData>)
    fun showVideoPage(videos: ArrayList<VideoData>, total: Int)
    fun showBanners(result: MutableList<Banner>)

}
