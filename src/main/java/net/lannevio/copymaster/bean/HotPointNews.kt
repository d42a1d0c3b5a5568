package net.lannevio.copymaster.bean

/**
 * A hot-topic news item, opened as a web page; [uptTime] in milliseconds.
 */
class HotPointNews(val title: String = "", val content: String = "", val newsUrl: String = "", val uptTime: Long = 0L)
