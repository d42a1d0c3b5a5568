/*
 * Pages through a trader's followers ten at a time, filtered by a follower type.
 * loadTraderFollowers stores the type and resets offset to 0 for a fresh first page.
 * loadTraderFollowersMore reuses that type and the offset advanced by each successful response, so
 * it should follow a first load. Results go to value as replace or append calls; failures go
 * through onLoadFailed with -1 or 1.
 */
package net.lannevio.copymaster.presenter.trader

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.FollowerView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.TraderFollower
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class FollowerPresenter(view: FollowerView) : BasePresenter<FollowerView>() {

    private val service by lazy {
        App.getInstance().retrofit.create(TraderApi::class.java)
    }

    /**
     * Page size sent with every request and passed on to the view with each list.
     */
    private val limit = 10

    /**
     * Count of followers received so far, used as the next request's offset. For example, a first
     * page of size 10 makes it 10, and a further page of size 4 makes it 14.
     */
    private var offset = 0

    /**
     * Kept so that follow-up pages use the type chosen in the last fresh load; it is 0 before any
     * load.
     */
    private var mFollowerType = 0

    init {
        onResult(view)
    }

    fun loadTraderFollowers(traderId: String, type: Int = 0) {
        mFollowerType = type
        offset = 0

        service.getTraderFollowers(traderId, mFollowerType.toString(), limit, offset).enqueue(object : ApiCallback<IResult<IPager<TraderFollower>>>() {
            override fun onSuccess(call: Call<IResult<IPager<TraderFollower>>>, response: Response<IResult<IPager<TraderFollower>>>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.isSuccessful) {
                            // Advanced before the view is told, so a more-request started from the
                            // view begins after these rows.
                            offset += it.data.size
                            value?.showTraderFollowers(it.data.list, limit)
                        } else {
                            value?.onLoadFailed(1, it.message)
                        }
                    }
                }
            }

            override fun onError() {
                value?.onLoadFailed(-1)
            }

        })
    }

    fun loadTraderFollowersMore(traderId: String) {

        // Sends the stored type and current offset unchanged, so two more-calls before a response
        // arrives request the same page.
        service.getTraderFollowers(traderId, mFollowerType.toString(), limit, offset).enqueue(object : ApiCallback<IResult<IPager<TraderFollower>>>() {
            override fun onSuccess(call: Call<IResult<IPager<TraderFollower>>>, response: Response<IResult<IPager<TraderFollower>>>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.isSuccessful) {
                            offset += it.data.size
                            value?.appendTraderFollowers(it.data.list, limit)
                        } else {
                            value?.onLoadFailed(1, it.message)
                        }
                    }
                }
            }

            override fun onError() {
                value?.onLoadFailed(-1)
            }

        })
    }
}
