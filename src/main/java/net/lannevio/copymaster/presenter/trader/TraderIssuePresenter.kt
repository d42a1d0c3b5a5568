/*
 * Sends a trader application and reads its status for the logged-in account, reporting each
 * outcome to the attached TraderIssueView. Both requests take the access token and account id from
 * App's loginParam and do nothing when it is null, so the view then gets no callback at all.
 * Transport errors are reported as code -1, while a body the server marks unsuccessful is reported
 * as code 1 with its message.
 */
package net.lannevio.copymaster.presenter.trader

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.TraderIssueView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class TraderIssuePresenter constructor(view: TraderIssueView) : BasePresenter<TraderIssueView>() {

    /**
     * Built lazily on the first request.
     */
    private val service by lazy { App.getInstance().retrofit.create(TraderApi::class.java) }

    init {
        onResult(view)
    }

    /**
     * Success is reported only when both the HTTP status and the body's own flag succeed. An
     * unsuccessful HTTP status or an empty body leaves the view without any callback.
     */
    fun applyToTrader() {
        App.getInstance().loginParam?.let {
            service.applyTrader(it.accessToken, it.accountId).enqueue(object : ApiCallback<IResult<String>>() {

                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<String>>, response: Response<IResult<String>>) {
                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            if (data.isSuccessful) {
                                value?.onApplyToTraderSuccess()
                            } else {
                                value?.onLoadFailed(1, data.message)
                            }
                        }
                    }
                }
            })
        }

    }

    /**
     * Gets the application state from the server and passes it straight to the view (onLoadConfig).
     */
    fun loadConfig() {
        // Same guard as applyToTrader: nothing is sent without loginParam.
        App.getInstance().loginParam?.let {
            service.getApplyStatus(it.accessToken, it.accountId).enqueue(object : ApiCallback<IResult<Int>>() {

                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<Int>>, response: Response<IResult<Int>>) {
                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            if (data.isSuccessful) {
                                // data.data is the Int status code, passed through without
                                // interpretation.
                                value?.onLoadConfig(data.data)
                            } else {
                                value?.onLoadFailed(1, data.message)
                            }
                        }
                    }
                }
            })
        }
    }
}
