/*
 * Pages through the logged-in account's closed positions, either by a type code or by a start and
 * end date, and hands each page to the view. loadData and loadDataByDate start a new query: they
 * reset offset, record the query in mType and the dates, and then either send a request through
 * TradeMessageSender when useMfConnection is set or call the Retrofit HistoryService. loadMore and
 * loadMoreByDate continue from the current offset and append. Every method does nothing while
 * loginParam is null, and failures reach the view as onLoadFailed with 1 and the server message,
 * or with -1 from onError.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.ProfitHistoryView
import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.impl.HistoryService
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.sqlite.ClosedPosition
import t.Call
import t.Response

class ProfitHistoryPresenter(view: ProfitHistoryView) : BasePresenter<ProfitHistoryView>() {
    private val serviceLazy = lazy { App.getInstance().retrofit.create(HistoryService::class.java) }
    private val service: HistoryService
        get() = serviceLazy.value

    /**
     * Paging position for the next request; first pages set it from the server, and later pages
     * add their item count to it.
     */
    private var offset = 0
    /**
     * Page size sent with every request and passed on to the view with each page.
     */
    private val limit = 10
    /**
     * The custom range last set by loadDataByDate; loadData reuses it for negative types.
     */
    private var mEndTime = ""
    private var mStartTime = ""
    /**
     * Query type: values of 0 and up are sent as the server's type code, and negative values mean
     * a date range.
     */
    var mType = 0

    // A type of -1 marks a query over a custom date range
    val isCustomQuery: Boolean
        get() = mType == -1

    init {
        onResult(view)
    }

    /**
     * Sends mType as it stands, with no dates, and appends the page instead of handing over a
     * whole pager.
     */
    fun loadMore() {
        val loginParam = App.getInstance().loginParam
        if (loginParam != null) {
            service.getClosedPositions(loginParam.accessToken, loginParam.accountId,
                    offset.toString(), limit.toString(), mType.toString())
                    .enqueue(object : ApiCallback<IResult<IHistoryPager<ClosedPosition>>>() {
                        override fun onSuccess(call: Call<IResult<IHistoryPager<ClosedPosition>>>, response: Response<IResult<IHistoryPager<ClosedPosition>>>) {
                            if (response.isSuccessful) {
                                val result = response.body()
                                if (result != null) {
                                    if (result.isSuccessful) {
                                        // Advances by result.data.size, so at offset 10 a page of
                                        // size 10 moves it to 20.
                                        offset += result.data.size
                                        value?.appendClosedPositions(result.data.list, limit)
                                    } else {
                                        value?.onLoadFailed(1, result.message)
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

    /**
     * Uses the dates it is given rather than mStartTime and mEndTime, sends an empty type, and
     * shares offset with the other loaders.
     */
    fun loadMoreByDate(startTime: String, endTime: String) {
        val loginParam = App.getInstance().loginParam
        if (loginParam != null) {
            service.getClosedPositionsByDate(loginParam.accessToken, loginParam.accountId,
                    startTime, endTime, offset.toString(), limit.toString(), "")
                    .enqueue(object : ApiCallback<IResult<IHistoryPager<ClosedPosition>>>() {
                        override fun onSuccess(call: Call<IResult<IHistoryPager<ClosedPosition>>>, response: Response<IResult<IHistoryPager<ClosedPosition>>>) {
                            if (response.isSuccessful) {
                                val result = response.body()
                                if (result != null) {
                                    if (result.isSuccessful) {
                                        offset += result.data.size
                                        value?.appendClosedPositions(result.data.list, limit)
                                    } else {
                                        value?.onLoadFailed(1, result.message)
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

    /**
     * Defaults to the current mType, so loadData() reloads the last query from its first page.
     */
    fun loadData(type: Int = this.mType) {
        val loginParam = App.getInstance().loginParam
        if (loginParam != null) {
            // Reset before any branch, so a new query never continues an old query's paging.
            offset = 0
            mType = type
            // Negative types reuse the stored date range. Without useMfConnection, loadDataByDate
            // then forces mType to -1, so loadData(-3) ends with mType -1; with useMfConnection,
            // -3 is sent as it is.
            if (type < 0) {
                if (App.getInstance().useMfConnection) {
                    // No REST call is made on this path, and offset stays 0.
                    TradeMessageSender(BaseActivity.senderContext(), BaseActivity.senderConnection()).requestClosedPositions(mType, mStartTime, mEndTime)
                } else {
                    loadDataByDate(mStartTime, mEndTime)
                }
            } else {
                if (App.getInstance().useMfConnection) {
                    // Dates are sent as null for a plain type query.
                    TradeMessageSender(BaseActivity.senderContext(), BaseActivity.senderConnection()).requestClosedPositions(mType, null, null)
                } else {
                    service.getClosedPositions(loginParam.accessToken, loginParam.accountId,
                            offset.toString(), limit.toString(), type.toString())
                            .enqueue(object : ApiCallback<IResult<IHistoryPager<ClosedPosition>>>() {
                                override fun onSuccess(call: Call<IResult<IHistoryPager<ClosedPosition>>>, response: Response<IResult<IHistoryPager<ClosedPosition>>>) {
                                    if (response.isSuccessful) {
                                        val result = response.body()
                                        if (result != null) {
                                            if (result.isSuccessful) {
                                                // The first page takes the server's offset of
                                                // the next page (the screen may ask twice on
                                                // opening); pages appended by loadMore advance it
                                                // by result.data.size.
                                                offset = result.data.offset
                                                // Unlike the loadMore methods, the view gets the
                                                // whole pager object and not just its list.
                                                value?.showClosedPositionPage(result.data, limit)
                                            } else {
                                                value?.onLoadFailed(1, result.message)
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
        }
    }


    /**
     * Stores the range so that a later loadData with a negative type can reuse it; mType becomes
     * -1 whichever path runs.
     */
    fun loadDataByDate(startTime: String, endTime: String) {
        val loginParam = App.getInstance().loginParam
        if (loginParam != null) {
            this.mStartTime = startTime
            this.mEndTime = endTime
            mType = -1
            offset = 0
            if (App.getInstance().useMfConnection) {
                TradeMessageSender(BaseActivity.senderContext(), BaseActivity.senderConnection()).requestClosedPositions(mType, startTime, endTime)
            } else {
                service.getClosedPositionsByDate(loginParam.accessToken, loginParam.accountId,
                        startTime, endTime, offset.toString(), limit.toString(), "")
                        .enqueue(object : ApiCallback<IResult<IHistoryPager<ClosedPosition>>>() {
                            override fun onSuccess(call: Call<IResult<IHistoryPager<ClosedPosition>>>, response: Response<IResult<IHistoryPager<ClosedPosition>>>) {
                                if (response.isSuccessful) {
                                    val result = response.body()
                                    if (result != null) {
                                        if (result.isSuccessful) {
                                            // As in loadData, the first page takes the offset
                                            // given by the server.
                                            offset = result.data.offset
                                            value?.showClosedPositionPage(result.data, limit)
                                        } else {
                                            value?.onLoadFailed(1, result.message)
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
    }

}
