package net.lannevio.copymaster.bean

/**
 * The answer to an uploaded identity or bank card image: where it is stored.
 */
class UpdateFileResponse(val picUrl: String = "")
