/*
 * Fetches a full-info JSON object for one aid through TraderApi and hands it to the view
 * registered at construction via onResult. loadData enqueues the request and answers through value
 * with either showJsonResult or onLoadFailed; every call is skipped while value is null.
 */
package net.lannevio.copymaster.presenter.trader

import com.google.gson.JsonObject
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataStatisticsView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class DataStatisticsPresenter(view: DataStatisticsView) : BasePresenter<DataStatisticsView>() {

    private val service by lazy {
        App.getInstance().retrofit.create(TraderApi::class.java)
    }

    init {
        onResult(view)
    }

    fun loadData(aid: String) {
        service.getFullInfo(aid).enqueue(object : ApiCallback<IResult<JsonObject>>() {
            override fun onSuccess(
                call: Call<IResult<JsonObject>>,
                response: Response<IResult<JsonObject>>
            ) {
                // A failed HTTP response or an empty body reaches no view method. A body whose
                // result fails sends code 1 with the server message.
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (it.isSuccessful) {
                            value?.showJsonResult(it.data)
                        } else {
                            value?.onLoadFailed(1, it.message)
                        }
                    }
                }
            }

            override fun onError() {
                // Transport failures report code -1 with no message.
                value?.onLoadFailed(-1)
            }
        })

    }
}
