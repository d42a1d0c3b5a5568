/*
 * Keeps the filter state for an order-history screen and, in connection mode, asks a
 * TradeMessageSender to request that history for either a type or a date range. loadData chooses
 * between the type filter and the stored date range by the sign of the type. loadDataByDate
 * records the range and switches the mode to -1. Nothing is sent when no login parameters are
 * present.
 */
package net.lannevio.copymaster.presenter.trade

import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.impl.HistoryService
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.CancelledOrderHistoryView
import net.lannevio.copymaster.presenter.BasePresenter

class CancelledOrderHistoryPresenter(view: CancelledOrderHistoryView) : BasePresenter<CancelledOrderHistoryView>() {

    private var offset: Int = 0
    var mType = 0 // -1: custom date range
    private val limit: Int = 10
    private var mStartTime = ""
    private var mEndTime = ""

    private val service by lazy {
        App.getInstance().retrofit.a(HistoryService::class.java)
    }

    init {
        onResult(view)
    }

    fun loadMore() {
        App.getInstance().loginParam?.run {
        }
    }

    fun isCustomQuery() : Boolean {
        return mType == -1
    }

    fun loadMoreByDate(startTime: String, endTime: String) {
        App.getInstance().loginParam?.run {
        }
    }

    fun loadDataByDate(startTime: String, endTime: String) {
        App.getInstance().loginParam?.run {
            // The range is stored so that a later loadData with type -1 can send it again.
            mStartTime = startTime
            mEndTime = endTime
            mType = -1
            // Reset so the new range is paged from its beginning.
            offset = 0
            if(App.getInstance().useMfConnection) {
                TradeMessageSender(BaseActivity.serverUrl(), BaseActivity.loginTag()).requestOrderHistory(mType, startTime, endTime)
            }
        }
    }

    /**
     * Defaults to the current mode, so a bare call reruns the last query. For example, after
     * loadDataByDate, mType is -1 and the stored range is sent again.
     */
    fun loadData(type: Int = mType) {
        App.getInstance().loginParam?.run {
            offset = 0
            mType = type
            // Types of zero or above send no dates, and only -1 from loadDataByDate sends the
            // stored range.
            if (type >= 0) {
                if(App.getInstance().useMfConnection) {
                    TradeMessageSender(BaseActivity.serverUrl(), BaseActivity.loginTag()).requestOrderHistory(mType, null, null)
                }
            } else {
                if(App.getInstance().useMfConnection) {
                    TradeMessageSender(BaseActivity.serverUrl(), BaseActivity.loginTag()).requestOrderHistory(mType, mStartTime, mEndTime)
                } else {
                    // Without connection mode this call only stores the same range again and sends
                    // nothing.
                    loadDataByDate(mStartTime, mEndTime)
                }
            }
        }
    }
}
