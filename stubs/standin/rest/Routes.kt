// Stand-in REST server: every area's routes.
package standin.rest

object Routes {
    fun install() {
        ProductRoutes.install()
        QuoteRoutes.install()
        HistoryRoutes.install()
        HomeRoutes.install()
        NewsRoutes.install()
        InteractRoutes.install()
        LiveRoutes.install()
        AccountRoutes.install()
        ChatRoutes.install()
        MeRoutes.install()
        WalletRoutes.install()
        TraderRoutes.install()
    }
}
