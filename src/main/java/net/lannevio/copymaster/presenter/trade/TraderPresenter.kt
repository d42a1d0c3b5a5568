/*
 * Fetches one trader's detail from TraderApi and shows it, keeping the last successful result in
 * trader for getTrader. The request goes out with or without a login. A failed or refused load
 * keeps the trader loaded before.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.TraderView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.TraderInfo
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

/**
 * A trader's profile (TraderActivity): the detail as the login sees it (a guest asks with an
 * empty token and account); the last one loaded is kept for the follow button.
 */
class TraderPresenter(view: TraderView) : BasePresenter<TraderView>() {

    private val service by lazy { App.getInstance().retrofit.create(TraderApi::class.java) }

    private var trader: TraderInfo? = null

    init {
        onResult(view)
    }

    /**
     * Null until a load succeeds.
     */
    fun getTrader(): TraderInfo? = trader

    fun loadData(traderId: String) {
        val param = App.getInstance().loginParam
        // Arguments go in the order token, trader id, account id; a missing login sends empty
        // strings for both token and account.
        service.getTraderDetail(param?.accessToken ?: "", traderId, param?.accountId ?: "")
            .enqueue(object : ApiCallback<IResult<TraderInfo>>() {
                override fun onSuccess(call: Call<IResult<TraderInfo>>, response: Response<IResult<TraderInfo>>) {
                    val result = response.body() ?: return
                    if (result.isSuccessful) {
                        trader = result.data
                        // Stored before the view is called, so getTrader already returns it from
                        // inside showTraderInfo.
                        value?.showTraderInfo(result.data)
                    } else {
                        value?.onLoadFailed(1, result.message)
                    }
                }

                override fun onError() {
                    value?.onLoadFailed(-1)
                }
            })
    }
}
