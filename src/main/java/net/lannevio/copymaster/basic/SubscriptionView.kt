package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Subscriptions

/**
 * Subscriptions page: show replaces, append adds; index is the position that changed.
 */
interface SubscriptionView : LoadFailed {
    fun showRange(form: Int, count: Int)

    fun showSubscriptions(subscriptions: ArrayList<Subscriptions>, total: Int)

    fun appendSubscriptions(subscriptions: ArrayList<Subscriptions>, total: Int)

    fun onSubscriptionChanged(index: Int)
}
