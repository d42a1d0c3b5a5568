/*
 * Pages a trader's orders and follower orders from TraderApi into a TraderOrderView, ten rows per
 * request. Both lists share one offset and one order type. loadData and loadFollowerOrders store
 * the type, reset offset to 0 and fetch the first page. loadMoreData and
 * loadFollowerOrdersMoreData reuse that type and the offset moved forward by earlier replies.
 * Because the cursor is shared, a list's first-page call should come before its more-data calls,
 * and only a first-page call starts it from zero again.
 */
package net.lannevio.copymaster.presenter.trader

import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.TraderOrderView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.TraderOrder
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

/**
 * Registers the given view through onResult when it is built. Each callback reaches the view
 * through value and drops its result when value is null.
 */
class TraderOrderPresenter(view: TraderOrderView) : BasePresenter<TraderOrderView>() {

    /**
     * Paging cursor sent as the request offset. It moves forward after each successful reply by a
     * count taken from that reply, for example 0, then 10, then 20 for full pages.
     */
    private var offset = 0
    /**
     * Page size sent with each request and handed to the view along with each batch.
     */
    private val limit = 10

    /**
     * Order type sent with every request. The two first-page loaders set it and the more-data
     * calls reuse it. Because it is public, a caller can also change it between pages.
     */
    var mOrderType: String = "1"

    init {
        onResult(view)
    }

    /**
     * Built on first access from the app's shared Retrofit instance, so no API proxy exists until
     * the first load runs.
     */
    private val service by lazy {
        App.getInstance().retrofit.create(TraderApi::class.java)
    }

    /**
     * Fetches the next trader page at the current offset and type. Nothing is reset, so it
     * continues from where the last successful reply left the cursor.
     */
    fun loadMoreData(traderId: String) {
        service.getTraderOrders(traderId, mOrderType, limit, offset)
            .enqueue(object : ApiCallback<IResult<IPager<TraderOrder>>>() {
                override fun onSuccess(
                    call: Call<IResult<IPager<TraderOrder>>>,
                    response: Response<IResult<IPager<TraderOrder>>>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null && result.isSuccessful) {
                            // The cursor moves before the rows are shown, so the next call asks
                            // for the rows after these. With 10 rows at offset 20, the next
                            // request starts at 30.
                            offset += result.data.size
                            // Here a result the server marks unsuccessful sends nothing to the
                            // view.
                            value?.showOrders(result.data.list, limit)
                        }
                    }
                }

                override fun onError() {
                    value?.onLoadFailed(-1)
                }
            })
    }

    /**
     * Starts the trader list over. The type defaults to "1", and offset returns to 0 before the
     * request, so this call always asks for offset 0.
     */
    fun loadData(traderId: String, type: String = "1") {
        mOrderType = type
        offset = 0
        service.getTraderOrders(traderId, mOrderType, limit, offset)
            .enqueue(object : ApiCallback<IResult<IPager<TraderOrder>>>() {
                override fun onSuccess(
                    call: Call<IResult<IPager<TraderOrder>>>,
                    response: Response<IResult<IPager<TraderOrder>>>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        // A null body on an HTTP success is dropped without telling the view.
                        if (result != null) {
                            if (result.isSuccessful) {
                                offset += result.data.size
                                value?.appendOrders(result.data.list, limit)
                            } else {
                                // Failures reported by the server reach the view with code 1 and
                                // the server's message. Transport failures go to onError with -1
                                // instead.
                                value?.showError(1, result.message)
                            }
                        }
                    }
                }

                override fun onError() {
                    value?.onLoadFailed(-1)
                }
            })
    }

    /**
     * Same reset as loadData, but against the follower-orders endpoint. The type argument is both
     * stored and sent.
     */
    fun loadFollowerOrders(traderId: String, type: String = "1") {
        mOrderType = type
        offset = 0
        service.getFollowerOrders(traderId, type, limit, offset)
            .enqueue(object : ApiCallback<IResult<IPager<TraderOrder>>>() {
                override fun onSuccess(
                    call: Call<IResult<IPager<TraderOrder>>>,
                    response: Response<IResult<IPager<TraderOrder>>>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            if (result.isSuccessful) {
                                // The cursor grows by the offset field the reply carries, not by
                                // its size.
                                offset += result.data.offset
                                value?.appendOrders(result.data.list, limit)
                            } else {
                                value?.showError(1, result.message)
                            }
                        }
                    }
                }

                override fun onError() {
                    value?.onLoadFailed(-1)
                }
            })
    }

    /**
     * Fetches the next follower page, using the type and offset left by loadFollowerOrders or by
     * an earlier call of this method.
     */
    fun loadFollowerOrdersMoreData(traderId: String) {
        service.getFollowerOrders(traderId, mOrderType, limit, offset)
            .enqueue(object : ApiCallback<IResult<IPager<TraderOrder>>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(
                    call: Call<IResult<IPager<TraderOrder>>>,
                    response: Response<IResult<IPager<TraderOrder>>>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null && result.isSuccessful) {
                            offset += result.data.size
                            value?.showOrders(result.data.list, limit)
                        }
                    }
                }
            })
    }
}
