/*
 * On each showAccount call, reads the session account from DataCache and passes it to the view
 * registered through setLifecycleOwner. No request is made, so a newer account needs another call.
 */
package net.lannevio.copymaster.presenter.home

import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.TradeView
import net.lannevio.copymaster.presenter.ValueHolder

/**
 * Presenter of the trade tab: puts the session's account (balance, equity, margin, profit) into
 * the tab's top layout.
 */
class TradePresenter(view: TradeView) : ValueHolder<TradeView>() {
    init {
        setLifecycleOwner(view)
    }

    /** Nothing is shown until the session holds an account. */
    fun showAccount() {
        DataCache.getDataAccount()?.let {
            getValue()?.onUpdateTopLayout(it)
        }
    }
}
