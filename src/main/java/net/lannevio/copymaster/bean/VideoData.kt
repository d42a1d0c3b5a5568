/*
 * Supplies the rows of the live list and chooses each row's layout from the show's status alone.
 */
package net.lannevio.copymaster.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A live show or its recording: [liveStatus] 0 not started, 1 live, 2 ended (a replay of
 * [fileName]); times in milliseconds. The live list shows a live row (item type 0) for every show
 * but an ended one, which is a replay row (item type 1).
 */
class VideoData(
    val aid: String = "",
    val chatRoomId: String = "",
    val channelId: String = "",
    val title: String = "",
    val userName: String = "",
    val userImg: String = "",
    val beginTime: Long = 0L,
    val endTime: Long = 0L,
    val liveStatus: Int = 0,
    val fileName: String = "",
    val viewImg: String = "",
) : MultiItemEntity, Serializable {

    /**
     * Only status 2 gives the replay row. Statuses 0 and 1, and any other value such as 3, show as
     * live rows.
     */
    override fun getItemType(): Int = if (liveStatus == 2) 1 else 0
}
