/*
 * Loads live videos, replay pages and banners through LiveService and reports them to a
 * LiveListView. getLiveList fetches one fixed batch (offset "0", count "100") and appends it
 * without touching the paging state. loadReplayList resets offset, fetches the first replay page
 * into the caller's list and reports where the new items begin. getMoreLiveList continues from the
 * offset that the earlier loads advanced, so loadReplayList should run before it. The offset is
 * the only state the methods share. loadBanner shows only the banner5 part of its response.
 */
package net.lannevio.copymaster.presenter2

import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.LiveListView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.LiveBanner
import net.lannevio.copymaster.bean.VideoData
import net.lannevio.copymaster.api.LiveService
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class LivePresenter(view: LiveListView) : BasePresenter<LiveListView>() {
    /**
     * The service is assigned in init, before onResult, so it exists before any load method can be
     * called.
     */
    private val liveService: LiveService

    private var offset = 0
    private val pageSize = 10

    init {
        liveService = App.getInstance().retrofit.create(LiveService::class.java)
        onResult(view)
    }

    fun getLiveList() {
        // This fixed request ignores both offset and pageSize, so it neither reads nor moves the
        // replay paging.
        liveService.getLiveVideos("0", "100")
                .enqueue(object : ApiCallback<IResult<IPager<VideoData>>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(call: Call<IResult<IPager<VideoData>>>, response: Response<IResult<IPager<VideoData>>>) {

                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.isSuccessful)
                                    value?.appendVideos(it.data.list)
                                else
                                    value?.onLoadFailed(1, it.message)
                            }
                        }
                    }
                })
    }

    fun getMoreLiveList() {
        // The service takes offset and page size as strings.
        liveService.getVideos(offset.toString(), pageSize.toString())
                .enqueue(object : ApiCallback<IResult<IPager<VideoData>>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(call: Call<IResult<IPager<VideoData>>>, response: Response<IResult<IPager<VideoData>>>) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                // The offset advances by the page's size; for example, 10 plus 10
                                // gives 20. A server-side failure here reports code 2, unlike the
                                // 1 used by the other loads.
                                if (it.isSuccessful) {
                                    offset += it.data.size

                                    value?.showVideoPage(it.data.list, pageSize)
                                } else
                                    value?.onLoadFailed(2, it.message)
                            }
                        }
                    }
                })
    }

    fun loadBanner() {
        liveService.getBanners("5")
                .enqueue(object : ApiCallback<IResult<LiveBanner>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(call: Call<IResult<LiveBanner>>, response: Response<IResult<LiveBanner>>) {
                        if (response.isSuccessful) {
                            // A successful response with no body is reported as -1, the same code
                            // as a call error.
                            if (response.body() == null) {
                                value?.onLoadFailed(-1)
                                return
                            }

                            response.body()?.let {
                                if (it.isSuccessful) {
                                    val banner5 = it.data.banner5
                                    // If banner5 is null, nothing is shown and no failure is
                                    // reported.
                                    banner5?.let {
                                        value?.showBanners(it)
                                    }
                                } else {
                                    value?.onLoadFailed(1, it.message)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * The caller's list is changed in place, and the view receives the same list with the new page
     * appended.
     */
    fun loadReplayList(data: ArrayList<VideoData>) {
        // Resetting offset here makes the next getMoreLiveList continue from this first page.
        offset = 0
        liveService.getVideos("0".toString(), pageSize.toString())
                .enqueue(object : ApiCallback<IResult<IPager<VideoData>>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(call: Call<IResult<IPager<VideoData>>>, response: Response<IResult<IPager<VideoData>>>) {
                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.isSuccessful) {
                                    offset += it.data.offset
                                    // The old size is read before addAll so the view knows where
                                    // the new items start. For example, with 5 existing items and
                                    // 10 new ones, preSize is 5 and the new items sit at indices 5
                                    // to 14.
                                    val preSize = data.size
                                    data.addAll(it.data.list)

                                    value?.showVideos(data, pageSize, preSize)
                                } else
                                    value?.onLoadFailed(1, it.message)
                            }
                        }
                    }
                })
    }

}
