/*
 * Requests pages of capital history for the logged-in account from an HTTP history service and
 * hands them to the view, ten entries per page. loadData stores the type and date range, resets
 * the offset and fetches the first page. loadMore repeats the stored filter from the current
 * offset, and refreshData reruns loadData with the same filter. In connection mode, loadData only
 * signals an empty history. The requests take the access token and account id from the login
 * parameters and are skipped without them.
 */
package net.lannevio.copymaster.presenter.trade

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import net.lannevio.copymaster.impl.HistoryService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.CapitalHistoryView
import net.lannevio.copymaster.bean.IHistoryCapitalPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.util2.Logger2

class CapitalHistoryPresenter(view: CapitalHistoryView) : BasePresenter<CapitalHistoryView>() {

    /**
     * Start of the next page. loadData resets it, then sets it from the reply's offset, while
     * loadMore advances it by the page size.
     */
    private var offset: Int = 0
    private var mType = 0
    private val limit: Int = 10
    private var mStartTime = ""
    private var mEndTime = ""

    private val service by lazy {
        App.getInstance().retrofit.a(HistoryService::class.java)!!
    }

    init {
        onResult(view)
    }

    fun loadMore() {
        App.getInstance().loginParam?.run {
            // Sends the stored range and type, so loadMore pages within the filter last given to
            // loadData.
            service.getCapitalHistory(
                accessToken, accountId, mStartTime, mEndTime, offset.toString(), limit.toString(), if(mType == -1) "" else mType.toString()
            )
            .a(object : ApiCallback<IResult<IHistoryCapitalPager>>() {
                override fun onError() {
                    value?.onLoadFailed(-1)
                }

                override fun onSuccess(call: t.b<IResult<IHistoryCapitalPager>>, response: t.m_2<IResult<IHistoryCapitalPager>>) {
                    if(response.e()) {

                        val responseBody = response.a()
                        // A null body reports neither a list nor a failure.
                        if (
                            responseBody != null
                        ) {
                            if (responseBody.isSuccessful) {
                                // Paging here advances by page size, whereas loadData takes the
                                // server's offset of the next page.
                                offset += responseBody.data.size
                                value?.showHistoryList(responseBody.data.list, limit)
                            } else {
                                value?.onLoadFailed(1, responseBody.message)
                            }
                        }
                    }
                    // Reached after every response that arrives in onSuccess, whether or not rows
                    // were shown just before.
                    value?.onHistoryEmpty()
                }
            })
        }
    }

    /**
     * Reuses the filter last set by loadData and restarts from offset zero.
     */
    fun refreshData() {
        loadData(mType, mStartTime, mEndTime)
    }

    /**
     * Parses a yyyy-MM-dd string and returns the following day in the same format. Calendar rolls
     * the last day of a month into the first of the next month. An empty input returns empty, and
     * an unparsable one makes parse throw ParseException.
     */
    @SuppressLint("SimpleDateFormat")
    fun addOneDay(endDate: String): String = if(endDate.isEmpty()) "" else {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = sdf.parse(endDate)
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, 1)
        sdf.format(calendar.time)
    }

    // type -1 sends an empty type filter
    fun loadData(type: Int = 0, startTime: String = "", endTime: String = "") {

        Logger2.info("[log-val] type=$type start: $startTime | end: $endTime")

        // Stored before the login check, so refreshData and loadMore reuse them even when that
        // check skips the request.
        this.mType = type
        this.mStartTime = startTime
        this.mEndTime = endTime
        offset = 0

        App.getInstance().loginParam?.run {

            if(App.getInstance().useMfConnection) {
                // No history request in this mode
                value?.onHistoryEmpty()
            } else {
                // The arguments equal the fields just stored, and the offset sent is always 0
                // here.
                service.getCapitalHistory(
                    accessToken, accountId, startTime, endTime, offset.toString(), limit.toString(), if(mType == -1) "" else mType.toString()
                )
                .a(object : ApiCallback<IResult<IHistoryCapitalPager>>() {
                    override fun onError() {
                        value?.onLoadFailed(-1)
                    }

                    override fun onSuccess(
                        call: t.b<IResult<IHistoryCapitalPager>>,
                        response: t.m_2<IResult<IHistoryCapitalPager>>
                    ) {
                        if(response.e()) {

                            val responseBody = response.a()
                            if (
                                responseBody != null
                            ) {
                                if (responseBody.isSuccessful) {
                                    // Takes the server's offset instead of adding to it. For
                                    // example, a reply offset of 10 makes the next loadMore ask
                                    // from 10.
                                    offset = responseBody.data.offset
                                    // The whole page object goes to showHistoryPage, while
                                    // loadMore passes only its list to showHistoryList.
                                    value?.showHistoryPage(responseBody.data, limit)
                                } else {
                                    value?.onLoadFailed(1, responseBody.message)
                                }
                            }
                        }
                        value?.onHistoryEmpty()
                    }
                })
            }
        }
    }
}
