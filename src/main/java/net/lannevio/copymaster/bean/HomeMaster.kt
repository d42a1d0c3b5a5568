package net.lannevio.copymaster.bean

/**
 * An expert of the home page; [aid] opens the expert's video page.
 */
class HomeMaster(val aid: String = "", val nickName: String = "", val userImg: String = "", val summary: String = "")
