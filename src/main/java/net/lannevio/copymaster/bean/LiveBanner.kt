package net.lannevio.copymaster.bean

/**
 * The banners of the live page (banner type 5).
 */
class LiveBanner(val banner5: MutableList<Banner>? = null)
