package net.lannevio.copymaster.bean

/**
 * A professional article; [uptTime] in milliseconds.
 */
class ProNews(
    val aid: String = "",
    val title: String = "",
    val content: String = "",
    val imgUrl: String = "",
    val articleUrl: String = "",
    val uptTime: Long = 0L,
)
