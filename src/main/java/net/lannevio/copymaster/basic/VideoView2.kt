/*
 * Paged VideoPlay list callbacks that show or append an ArrayList with its page number.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.VideoPlay

interface VideoView2 : LoadFailed {
    fun showVideos(data: ArrayList<VideoPlay>, page: Int)

    fun appendVideos(data: ArrayList<VideoPlay>, page: Int)

}
