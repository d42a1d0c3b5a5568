package net.lannevio.copymaster.bean

/**
 * A recorded video: its file, description and cover image.
 */
class VideoPlay(val fileName: String = "", val memo: String = "", val viewImg: String = "")
