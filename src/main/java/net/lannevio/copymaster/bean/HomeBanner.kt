package net.lannevio.copymaster.bean

/**
 * The banners of the home page by their place (the banner type): 1 the top pager, 2 the guide
 * pair, 3 the gift, 4 the live video (type 5 is the live page's, see [LiveBanner]).
 */
class HomeBanner(
    val banner1: MutableList<Banner>? = null,
    val banner2: MutableList<Banner>? = null,
    val banner3: MutableList<Banner>? = null,
    val banner4: MutableList<Banner>? = null,
)
