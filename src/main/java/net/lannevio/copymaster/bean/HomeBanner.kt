package net.lannevio.copymaster.bean

/**
 * The banners of the home page.
 */
class HomeBanner
