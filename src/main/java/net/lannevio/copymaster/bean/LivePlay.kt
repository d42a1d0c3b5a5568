package net.lannevio.copymaster.bean

import java.io.Serializable

/**
 * A live show of an expert: [liveStatus] 0 not started, 1 live, 2 ended, 3 a trial show, 4
 * waiting; times in milliseconds. [chatRoomId] is the show's chat room and [channelId] its video
 * channel.
 */
class LivePlay(
    val aid: String = "",
    val chatRoomId: String = "",
    val channelId: String = "",
    val title: String = "",
    val userName: String = "",
    val userImg: String = "",
    val beginTime: Long = 0L,
    val endTime: Long = 0L,
    var liveStatus: Int = 0,
) : Serializable {

    /** The same show as the live room takes it. */
    fun toVideoData(): VideoData = VideoData(
        aid = aid,
        chatRoomId = chatRoomId,
        channelId = channelId,
        title = title,
        userName = userName,
        userImg = userImg,
        beginTime = beginTime,
        endTime = endTime,
        liveStatus = liveStatus,
    )
}
