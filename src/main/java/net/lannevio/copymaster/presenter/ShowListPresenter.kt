/*
 * Fetches live plays from LiveService in pages of ten without requiring a login, and hands them or
 * error codes to the ShowListView. loadData restarts at offset 0, and loadMore reuses the offset
 * that earlier successful replies built up, so loadData should come first. A failed request
 * reports -1, and a reply flagged unsuccessful reports 1 with its message.
 */
package net.lannevio.copymaster.presenter

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ShowListView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.api.LiveService
import t.Call
import t.Response

class ShowListPresenter(view: ShowListView) : BasePresenter<ShowListView>() {

    /**
     * Created on first use from the app's Retrofit instance and shared by both loaders.
     */
    private val serviceLazy = lazy { App.getInstance().retrofit.create(LiveService::class.java) }
    private val service: LiveService
        get() = serviceLazy.value

    private val limit = 10
    /**
     * Shared paging cursor, zeroed by loadData and changed only when a reply succeeds.
     */
    private var offset = 0

    init {
        onResult(view)
    }

    fun loadData() {
        offset = 0
        // Requested with "0" as token and account id, without a login
        service.getLivePlays("0", "0", limit.toString(), offset.toString()).enqueue(object : ApiCallback<IResult<IPager<LivePlay>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<IPager<LivePlay>>>, response: Response<IResult<IPager<LivePlay>>>) {
                if(response.isSuccessful) {
                    response.body()?.run {
                        if(isSuccessful) {
                            // offset was zeroed before sending, so it ends at the data.offset the
                            // server reports.
                            offset += data.offset
                            value?.appendLivePlays(data.list, limit)
                        } else {
                            value?.onLoadFailed(1, message)
                        }
                    }
                }
            }
        })
    }

    fun loadMore() {
        service.getLivePlays("0", "0", limit.toString(), offset.toString()).enqueue(object : ApiCallback<IResult<IPager<LivePlay>>>() {
            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<IPager<LivePlay>>>, response: Response<IResult<IPager<LivePlay>>>) {
                if(response.isSuccessful) {
                    response.body()?.run {
                        if(isSuccessful) {
                            // Grows by the count received, for example 10 plus a page of 7 gives
                            // 17.
                            offset += data.size
                            value?.showLivePlays(data.list, limit)
                        } else {
                            value?.onLoadFailed(1, message)
                        }
                    }
                }
            }
        })
    }
}
