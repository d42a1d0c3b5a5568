// Stand-in REST server: the product list (trans/getProductList, and the plain list of the settings'
// productListUrl), from the market stand-in's instruments.
package standin.rest

import standin.market.Instrument
import standin.market.Market

object ProductRoutes {
    private fun item(i: Instrument, weight: Int) = mapOf(
        "code" to i.code, "quoteName" to i.code, "chartCode" to i.code,
        "name" to i.name, "nameEn" to i.nameEn, "nameTc" to i.nameTc,
        "url" to "static/img/${i.code}.png", "isShowHome" to true, "isDefault" to 1, "weight" to weight,
    )

    fun install() {
        RestServer.route("GET", "trans/getProductList") {
            RestServer.ok(Market.instruments.mapIndexed { n, i -> item(i, n) })
        }
        RestServer.route("GET", "trans/productList") {
            RestServer.json(mapOf("data" to Market.instruments.mapIndexed { n, i -> item(i, n) }))
        }
    }
}
