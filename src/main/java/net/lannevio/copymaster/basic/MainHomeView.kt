/*
 * The home tab's contract. Its presenter pushes each section separately, so a null banner or
 * master list can reach loadTopBar or loadMasters and the view decides what to show. Failures
 * arrive through LoadFailed.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Banner
import net.lannevio.copymaster.bean.HomeMaster
import net.lannevio.copymaster.bean.HomeProduct

/**
 * The home tab: the banners by their place (top pager, guide pair, gift, live video), the masters,
 * the product cards in pages of three and their price updates.
 */
interface MainHomeView : LoadFailed {
    fun loadTopBar(banners: List<Banner>?)
    fun loadMasters(masters: List<HomeMaster>?)
    fun loadGuideView(banners: List<Banner>)
    fun loadGiftView(banner: Banner)
    fun loadLiveVideo(banner: Banner)
    fun onLoadProduct(product: List<HomeProduct>)
    fun onLoadSuccess()
    /** [position] is the page of three cards that holds [product]. */
    fun onUpdateProduct(position: Int, product: HomeProduct)
}
