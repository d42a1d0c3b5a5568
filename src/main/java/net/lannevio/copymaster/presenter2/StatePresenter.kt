/*
 * Builds the list of metal quotes for the attached view and seeds the shared offer cache with it.
 * loadInitData first chooses the products. A logged-in user gets only account products whose code
 * is a symbol-config key, and the method returns early while that config is empty. Otherwise every
 * product is used. Each product then gets a quote from the freshest source found. showAccount
 * pushes the cached account to the view when one exists.
 */
package net.lannevio.copymaster.presenter2

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.MetalOffersView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.presenter.ValueHolder

class StatePresenter(view: MetalOffersView) : ValueHolder<MetalOffersView>() {
    init {
        setLifecycleOwner(view)
    }

    fun loadInitData() {
        val list = ArrayList<MetalOffers>()
        val map = ProductRepository.getOpenPrices()
        println("debug: StatePresenter loadInitData ${ProductRepository.getProducts().size}")

        val myproducts = if (App.getInstance().isLoggedIn) {
            if (DataCache.symbolConfig.isEmpty()) {
                return
            }
            ProductRepository.getAccountProducts().filter { DataCache.symbolConfig.keys.contains(it.code) }
        } else {
            ProductRepository.getProducts()
        }

        for (product in myproducts) {
            val price = map[product.code]
            // A code missing from the open-price map leaves low and high at 0f. Only the live-tick
            // and empty-quote cases use these values; a stored price brings its own range.
            val low = price?.low ?: 0f
            val high = price?.high ?: 0f
            // Live tick first, then the stored price, then an empty quote
            var priceReceived = (DataCache.getPriceTicks()[product.code] as RecievePriceTick?)?.let {
                MetalOffers(product.showName(), product.quoteName, product.code, product.url, it.time, it.bid, low, it.ask, high, 0f)
            }
            if (priceReceived == null) priceReceived = ProductRepository.getTempPrice(product.code)?.let {
                MetalOffers(product.showName(), product.quoteName, product.code, product.url, it.datetime.toLong(), it.sell.toFloat(), it.lowPrice.toFloat(), it.buy.toFloat(), it.highPrice.toFloat(), 0f)
            }
            if (priceReceived == null) priceReceived = MetalOffers(product.showName(), product.quoteName, product.code, product.url, 0, 0f, low, 0f, high, 0f)
            list.add(priceReceived)
        }
        getValue()?.showMetalOffers(list)
        // The cache is seeded only while it is empty, so later calls never overwrite entries
        // already stored under a symbol.
        if (DataCache.getMetalOffers().isEmpty()) {
            list.forEach {
                DataCache.getMetalOffers()[it.symbol] = it
            }
        }
    }
    fun showAccount() {
        DataCache.getDataAccount()?.let {
            getValue()?.showAccount(it)
        }
    }
}
