/*
 * Drives the home tab: banners and masters come from HomeService, and product cards come from
 * ProductRepository's account products. loadProducts builds the products list that updatePrice
 * later searches by symbol, so ticks change cards only after loadProducts has run. Both use fill
 * to set a card's price. Results reach the view through value: a banner failure reports code 2, a
 * masters refusal code 1, and a network error -1.
 */
package net.lannevio.copymaster.presenter2

import android.view.View
import net.lannevio.copymaster.api.HomeService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.MainHomeView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.HomeBanner
import net.lannevio.copymaster.bean.HomeMaster
import net.lannevio.copymaster.bean.HomeProduct
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

/**
 * The home tab: banners and masters from HomeService, the product cards from the stored product
 * list (the products shown on the home page) with the latest prices, kept up to date by ticks.
 */
class MainHomePresenter(view: MainHomeView) : BasePresenter<MainHomeView>() {

    private val service by lazy { App.getInstance().retrofit.create(HomeService::class.java) }
    private val products = ArrayList<HomeProduct>()
    /**
     * Starting at 0 lets the first click through.
     */
    private var lastClick = 0L

    init {
        onResult(view)
    }

    /** False for a click within 500 ms of the last accepted one. */
    fun checkClick(v: View?): Boolean {
        val now = System.currentTimeMillis()
        // Rejected clicks do not move lastClick. For example, clicks at 1000, 1300 and 1600 ms
        // pass, fail (300 < 500) and pass (600 since 1000).
        if (now - lastClick < 500) return false
        lastClick = now
        return true
    }

    fun loadBanners() {
        service.getBanner().enqueue(object : ApiCallback<IResult<HomeBanner>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<HomeBanner>>, response: Response<IResult<HomeBanner>>) {
                val result = response.body()
                if (result == null || !result.isSuccessful) {
                    value?.onLoadFailed(2, result?.message)
                    return
                }
                // Missing data ends here without onLoadSuccess. banner1 is passed even when null,
                // the others only when present, and banner3 and banner4 only by their first item.
                val banners = result.data ?: return
                value?.loadTopBar(banners.banner1)
                if (!banners.banner2.isNullOrEmpty()) value?.loadGuideView(banners.banner2)
                banners.banner3?.firstOrNull()?.let { value?.loadGiftView(it) }
                banners.banner4?.firstOrNull()?.let { value?.loadLiveVideo(it) }
                value?.onLoadSuccess()
            }
        })
    }

    fun loadMasters() {
        service.getExpertList().enqueue(object : ApiCallback<IResult<IPager<HomeMaster>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<IPager<HomeMaster>>>, response: Response<IResult<IPager<HomeMaster>>>) {
                val result = response.body()
                if (result != null && result.isSuccessful) {
                    // The list passed is null when data is null.
                    value?.loadMasters(result.data?.list)
                    value?.onLoadSuccess()
                } else {
                    value?.onLoadFailed(1, result?.message)
                }
            }
        })
    }

    /** The cards of the products shown on the home page, in the stored order, with their last price. */
    fun loadProducts() {
        products.clear()
        ProductRepository.getAccountProducts().forEach { p ->
            val product = HomeProduct(p.code ?: return@forEach, p.showName() ?: p.code)
            // A card starts with the cached tick's price when one exists, otherwise with
            // HomeProduct's own values until a tick arrives.
            DataCache.priceTicks[product.symbol]?.let { fill(product, it) }
            products.add(product)
        }
        value?.onLoadProduct(products)
    }

    fun updatePrice(tick: RecievePriceTick) {
        val index = products.indexOfFirst { it.symbol == tick.symbol }
        if (index < 0) return
        val product = products[index]
        fill(product, tick)
        // Ticks for symbols without a card are ignored. The view gets index / 3, so the eighth
        // card (index 7) is sent with 2.
        value?.onUpdateProduct(index / 3, product)
    }

    private fun fill(product: HomeProduct, tick: RecievePriceTick) {
        // Without a symbol config, digits is the count of decimals in bidStr: "1.23450" gives 5,
        // and a bidStr without a dot gives 0.
        val digits = DataCache.symbolConfig[tick.symbol]?.digits ?: tick.bidStr.substringAfter('.', "").length
        // A symbol with no open price passes 0 as the close to calRate.
        val close = ProductRepository.getOpenPrices()[tick.symbol]?.close ?: 0f
        val change = tick.calRate(close, digits)
        product.price = tick.bidStr.ifEmpty { tick.bid.toString() }
        // The first two items of calRate's result are taken as change and rate.
        product.change = change[0]
        product.rate = change[1]
        product.upOrDown = tick.bidUpOrDown
    }
}
