/*
 * Presents a paged list of listed traders fetched through a TraderApi service and delivers the
 * results to the ListedView held by BasePresenter. loadData starts a fresh query: it stores the
 * five filter strings, resets pageOffset to 0 and hands the first page to showListedItems.
 * loadMore reuses the stored filters and the current offset, and appends its page through
 * appendListedItems, so loadData must run before loadMore for each filter set. gotoWhereFilter
 * passes the stored filters to the filter screen. The view receives onLoadFailed with -1 for call
 * errors and 1 for server-reported failures.
 */
package net.lannevio.copymaster.presenter2

import android.content.Context
import android.content.Intent
import net.lannevio.copymaster.activity.listed.ListedFilterActivity
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ListedView
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.ListedItem
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import t.Call
import t.Response

class ListedPresenter(view: ListedView) : BasePresenter<ListedView>() {
    private val pageSize = 10
    private var pageOffset = 0
    /**
     * When true, the next loadData call clears this flag and returns without sending a request;
     * only loadData sets it, from isFilter.
     */
    private var skipNextLoad = false

    init {
        onResult(view)
    }

    /**
     * The filters start empty and only loadData replaces them; loadMore and gotoWhereFilter read
     * whatever loadData last stored.
     */
    private var filterWinRate = ""
    private var filterHuiChe = ""
    private var filterWeeks = ""
    private var filterBalance = ""
    private var filterName = ""

    /**
     * The service is created from App's Retrofit instance on first use rather than at
     * construction.
     */
    private val service: TraderApi by lazy {
        App.getInstance().retrofit.create(TraderApi::class.java)
    }

    fun loadMore() {
        val loginParam = App.getInstance()?.loginParam
        // Without login data, the request still goes out, with an empty token and an empty
        // accountId.
        val token = loginParam?.accessToken ?: ""
        val accountId = loginParam?.accountId ?: ""
        // The filters are passed in the order balance, huiChe, accountId, name, weeks, winRate,
        // followed by page size and offset, which is not the order the fields are declared in.
        service
                .getListedTraders(token, filterBalance, filterHuiChe, accountId, filterName, filterWeeks, filterWinRate, pageSize, pageOffset)
                .enqueue(object : ApiCallback<IResult<IPager<ListedItem>>>() {
                    public override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    public override fun onSuccess(call: Call<IResult<IPager<ListedItem>>>, response: Response<IResult<IPager<ListedItem>>>) {
                        if (response.isSuccessful) {
                            val result = response.body()
                            if (result != null) {
                                if (result.isSuccessful) {
                                    // The offset advances by the page's reported size. For
                                    // example, offset 10 plus size 10 gives 20 for the next
                                    // loadMore.
                                    pageOffset += result.data.size
                                    value?.appendListedItems(result.data.list, pageSize)
                                } else
                                    value?.onLoadFailed(1, result.message)
                            }
                        }
                    }
                })
    }

    /**
     * Each default is the stored filter, so a bare loadData() reloads the first page with the
     * current filters.
     */
    fun loadData(winRate: String = filterWinRate,
                 huiChe: String = filterHuiChe,
                 weeks: String = filterWeeks,
                 balance: String = filterBalance,
                 name: String = filterName,
                 isFilter: Boolean = false) {
        // A filtered load suppresses the following call once
        if (skipNextLoad) {
            skipNextLoad = false
            return
        }

        // A filtered load arms the skip. For example, loadData(isFilter = true) runs, the next
        // loadData() returns at once, and the call after that runs normally.
        skipNextLoad = isFilter

        filterBalance = balance
        filterHuiChe = huiChe
        filterWeeks = weeks
        filterWinRate = winRate
        filterName = name

        // The offset is reset before the request so that the query always starts at the first
        // page.
        pageOffset = 0

        val loginParam = App.getInstance()?.loginParam
        val token = loginParam?.accessToken ?: ""
        val accountId = loginParam?.accountId ?: ""

        service
                .getListedTraders(token, balance, huiChe, accountId, name, weeks, winRate, pageSize, pageOffset)
                .enqueue(object : ApiCallback<IResult<IPager<ListedItem>>>() {
                    public override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    public override fun onSuccess(call: Call<IResult<IPager<ListedItem>>>, response: Response<IResult<IPager<ListedItem>>>) {
                        if (response.isSuccessful) {
                            val result = response.body()
                            if (result != null) {
                                if (result.isSuccessful) {
                                    // After a fresh load, the offset is taken from the page's
                                    // offset field rather than from its size.
                                    pageOffset += result.data.offset
                                    value?.showListedItems(result.data.list, pageSize)
                                } else
                                    value?.onLoadFailed(1, result.message)
                            }
                        }
                    }
                })
    }


    /**
     * The name filter is not passed to the filter screen. If no view is attached, value is null
     * and no navigation happens.
     */
    fun gotoWhereFilter(mContext: Context) {
        val intent = Intent(mContext, ListedFilterActivity::class.java)
        intent.putExtra("LISTED_FILTER_WIN_RATE", filterWinRate)
        intent.putExtra("LISTED_FILTER_HUI_CHE", filterHuiChe)
        intent.putExtra("LISTED_FILTER_WEEKS", filterWeeks)
        intent.putExtra("LISTED_FILTER_BALANCE", filterBalance)
        value?.navigateTo(intent)
    }
}
