package net.lannevio.copymaster.bean

/**
 * A banner: its image and the page it opens.
 */
class Banner(val title: String = "", val imgUrl: String = "", val linkUrl: String = "")
