package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.Mt5OrderView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.presenter.BasePresenter

class WatchListPresenter(view: Mt5OrderView) : BasePresenter<Mt5OrderView>() {

    init { onResult(view) }

    fun loadList() {
        // In connection mode the orders the session holds; otherwise every order stored on the
        // device, loaded synchronously on the calling thread.
        val orders = if (App.getInstance().useMfConnection) {
            DataCache.SessionHolder.orders()
        } else {
            ProductRepository.ProductDao.loadAll()
        }
        value?.showMt5Orders(orders)
    }
}
