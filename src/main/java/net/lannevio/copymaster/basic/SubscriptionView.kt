package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Subscriptions

typealias SubscriptionsView = SubscriptionView

/**
 * Subscriptions page: show replaces, append adds; index is the position that changed.
 * showRange gives a row's new auto-renewal (form) at its position (count).
 */
interface SubscriptionView : LoadFailed {
    fun showRange(form: Int, count: Int) = onChangeAutoFollow(form, count)

    fun showSubscriptions(subscriptions: ArrayList<Subscriptions>, total: Int) = onLoadDataResult(subscriptions, total)

    fun appendSubscriptions(subscriptions: ArrayList<Subscriptions>, total: Int) = onLoadMore(subscriptions, total)

    fun onSubscriptionChanged(index: Int) = onRetryFollowSuccess(index)

    fun onLoadDataResult(data: ArrayList<Subscriptions>, limit: Int)

    fun onLoadMore(data: ArrayList<Subscriptions>, limit: Int)

    fun onChangeAutoFollow(type: Int, position: Int)

    fun onRetryFollowSuccess(position: Int)
}
