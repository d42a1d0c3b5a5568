/*
 * Builds the product list for the chart's product picker. A logged-in user gets each repository
 * product whose code is a key in DataCache.symbolConfig, in repository order; otherwise the
 * repository's default list is returned. ChartActivity runs it once through a lazy delegate.
 */
package net.lannevio.copymaster.activity.chart

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.sqlite.Product

internal object ProductListLoader: () -> List<Product> {

    override fun invoke(): List<Product> {
        return when {
            App.getInstance().isLoggedIn() -> ArrayList<Product>().apply {
                ProductRepository.getAllProducts()
                    .forEach {
                        if (DataCache.symbolConfig.keys.contains(it.code)) {
                            add(it)
                        }
                    }
            }

            else -> {
                ProductRepository.getDefaultProducts()
            }
        }
    }
}
