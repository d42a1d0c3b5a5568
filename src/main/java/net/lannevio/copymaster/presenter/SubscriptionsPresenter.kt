/*
 * Pages through the login's subscriptions of one type, 10 at a time, and changes a subscription's
 * auto-renewal. refresh and loadMore share load and the offset field. refresh starts again from 0
 * and hands the page to showSubscriptions. loadMore continues from the offset of the last reply
 * and hands the page to appendSubscriptions. Every reply ends in one view call, or in none when
 * there is no login or no body.
 */
package net.lannevio.copymaster.presenter

import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.SubscriptionsView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.Subscriptions
import t.Call
import t.Response

/**
 * The login's subscriptions to paid traders of one kind (SubscriptionManageFragment's type), a
 * page at a time, and their auto-renewal.
 */
class SubscriptionsPresenter(view: SubscriptionsView) : BasePresenter<SubscriptionsView>() {

    private val service by lazy { App.getInstance().retrofit.create(TraderApi::class.java) }
    private val limit = 10
    /**
     * Set from each successful reply rather than counted here. If a refresh and a loadMore
     * overlap, the last reply to arrive decides the next offset.
     */
    private var offset = 0

    init {
        onResult(view)
    }

    fun refresh(type: Int) = load(type, true)

    fun loadMore(type: Int) = load(type, false)

    private fun load(type: Int, first: Boolean) {
        val param = App.getInstance().loginParam ?: return
        if (first) offset = 0
        service.getSubscriptions(param.accessToken, param.accountId, type.toString(), limit, offset)
            .enqueue(object : ApiCallback<IResult<IPager<Subscriptions>>>() {
                override fun onSuccess(call: Call<IResult<IPager<Subscriptions>>>, response: Response<IResult<IPager<Subscriptions>>>) {
                    val result = response.body() ?: return
                    if (!result.isSuccessful) {
                        value?.onLoadFailed(1, result.message)
                        return
                    }
                    // The next loadMore asks from whatever offset the server returned. A refused
                    // or failed reply leaves offset unchanged.
                    offset = result.data.offset
                    if (first) value?.showSubscriptions(result.data.list, limit)
                    else value?.appendSubscriptions(result.data.list, limit)
                }

                override fun onError() {
                    value?.onLoadFailed(-1)
                }
            })
    }

    /** Sets the subscription [orderId] (row [position]) to renew itself (1) or not (0). */
    fun updateOrder(position: Int, autoFollow: Int, orderId: String) {
        val param = App.getInstance().loginParam ?: return
        service.updateSubscription(param.accessToken, orderId, autoFollow.toString())
            .enqueue(object : ApiCallback<IResult<String>>() {
                override fun onSuccess(call: Call<IResult<String>>, response: Response<IResult<String>>) {
                    val result = response.body() ?: return
                    // On success the view is told the new value together with its row. On refusal
                    // or error it is not told which row failed.
                    if (result.isSuccessful) value?.showRange(autoFollow, position)
                    else value?.onLoadFailed(1, result.message)
                }

                override fun onError() {
                    value?.onLoadFailed(-1)
                }
            })
    }
}
