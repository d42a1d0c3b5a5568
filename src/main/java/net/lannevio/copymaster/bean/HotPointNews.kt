package net.lannevio.copymaster.bean

/**
 * A hot-topic news item, opened as a web page.
 */
class HotPointNews(val newsUrl: String = "")
