/*
 * Pushes the cached account data to the attached detail view, and shows nothing when the cache
 * returns null.
 */
package net.lannevio.copymaster.presenter2

import net.lannevio.copymaster.basic.AccountDetailView
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.presenter.ValueHolder

class AccountPresenter(view: AccountDetailView) : ValueHolder<AccountDetailView>() {
    init {
        setLifecycleOwner(view)
    }

    fun showAccount() {
        DataCache.getDataAccount()?.let {
            getValue()!!.showAccountDetail(it)
        }
    }

}
