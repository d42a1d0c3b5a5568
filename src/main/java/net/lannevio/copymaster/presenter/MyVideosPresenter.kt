/*
 * Fetches the account's live plays from LiveService in pages of ten and forwards them, or error
 * codes, to the ShowListView. loadData restarts paging at offset 0, and loadMore continues from
 * the offset that earlier successful replies built up, so loadData should run first. Every request
 * reads accessToken and accountId from the app's loginParam and is skipped when that is null.
 * changeLiveState sends a status update for one item and mirrors it locally.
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

class MyVideosPresenter(view: ShowListView) : BasePresenter<ShowListView>() {

    /**
     * Builds the LiveService through the app's Retrofit instance on first access to service, then
     * reuses that one instance.
     */
    private val serviceLazy = lazy { App.getInstance().retrofit.create(LiveService::class.java) }
    private val service: LiveService
        get() = serviceLazy.value

    private val limit = 10
    /**
     * Paging cursor sent with each request; loadData resets it and only success callbacks advance
     * it.
     */
    private var offset = 0

    init {
        onResult(view)
    }

    fun loadData() {
        // Without a login the view gets showEmpty and no request is sent.
        if(!App.getInstance().isLoggedIn) {
            value?.showEmpty()
            return
        }

        offset = 0
        App.getInstance().loginParam?.run {
            service.getLivePlays(accessToken, accountId, limit.toString(), offset.toString()).enqueue(object : ApiCallback<IResult<IPager<LivePlay>>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<IPager<LivePlay>>>, response: Response<IResult<IPager<LivePlay>>>) {
                    if(response.isSuccessful) {
                        response.body()?.run {
                            if(isSuccessful) {
                                // offset was zeroed before the call, so here it takes on the
                                // data.offset the server returns.
                                offset += data.offset
                                value?.appendLivePlays(data.list, limit)
                            } else {
                                // -1 marks a request that failed in transit, 1 a reply flagged
                                // unsuccessful, carrying its message.
                                value?.onLoadFailed(1, message)
                            }
                        }
                    }
                }
            })
        }
    }

    fun loadMore() {
        App.getInstance().loginParam?.run {
            service.getLivePlays(accessToken, accountId, limit.toString(), offset.toString()).enqueue(object : ApiCallback<IResult<IPager<LivePlay>>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: Call<IResult<IPager<LivePlay>>>, response: Response<IResult<IPager<LivePlay>>>) {
                    if(response.isSuccessful) {
                        response.body()?.run {
                            if(isSuccessful) {
                                // Advances by the number of items returned: from 10, a full page
                                // of 10 moves it to 20.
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

    fun changeLiveState(item: LivePlay) {
        App.getInstance().loginParam?.run {
            // The status is always sent as "1", whatever the item's current state.
            service.updateLiveStatus(accessToken, accountId, item.aid, "1").enqueue(object : ApiCallback<IResult<String>>() {
                override fun onError() {
                    value?.onLoadFailed(-2)
                }

                override fun onSuccess(call: Call<IResult<String>>, response: Response<IResult<String>>) {
                    if(response.isSuccessful) {
                        response.body()?.apply {
                            if(isSuccessful) {
                                // Mirrors the update locally: a status of 0 becomes 1, but 3 is
                                // kept, and the same object is then redrawn.
                                if(item.liveStatus!=3) item.liveStatus = 1

                                value?.showLivePlay(item)
                            } else {
                                value?.onLoadFailed(1, message)
                            }
                        }
                    }
                }
            })
        }
    }
}
