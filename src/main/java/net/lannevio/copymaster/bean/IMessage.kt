package net.lannevio.copymaster.bean

/**
 * A message of the message centre: [msgType] picks its tab, [url] the page it opens and
 * [pubTime] is in milliseconds.
 */
class IMessage(
    val aid: String = "",
    val msgType: Int = 0,
    val msgTitle: String = "",
    val msgContent: String = "",
    val url: String = "",
    val pubTime: Long = 0L,
)
