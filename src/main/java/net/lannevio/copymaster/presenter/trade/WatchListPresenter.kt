package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.Mt5OrderView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.presenter.BasePresenter

class WatchListPresenter(view: Mt5OrderView) : BasePresenter<Mt5OrderView>() {

    init { onResult(view) }

    fun loadList() {
        // In connection mode only the single current session order is shown; otherwise every
        // stored product is loaded synchronously on the calling thread.
        val orders = if (App.getInstance().useMfConnection) {
            listOf(DataCache.SessionHolder.currentOrder())
        } else {
            ProductRepository.ProductDao.loadAll()
        }
        value?.showMt5Orders(orders)
    }
}
