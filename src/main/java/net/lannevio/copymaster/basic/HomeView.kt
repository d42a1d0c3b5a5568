/*
 * Home screen callbacks: a product list and single-product updates by index, banner lists (full,
 * appended, or possibly null), opening a banner or its detail, a master list, and an empty state.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Banner
import net.lannevio.copymaster.bean.HomeMaster
import net.lannevio.copymaster.bean.HomeProduct

interface HomeView : LoadFailed {

    fun showEmpty()

    fun updateProduct(index: Int, product: HomeProduct)

    fun showBannerDetail(banner: Banner)

    fun openBanner(banner: Banner)

    fun showProducts(products: List<HomeProduct>)

    /**
     * The list may arrive as null.
     */
    fun showBanners(banners: List<Banner>?)

    fun showMasters(banners: List<HomeMaster>?)

    fun appendBanners(banners: List<Banner>)
}
