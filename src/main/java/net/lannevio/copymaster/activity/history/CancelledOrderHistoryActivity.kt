/*
 * Shows the logged-in user's cancelled orders in a paged, pull-to-refresh list, either for a
 * preset period chosen with radio buttons or for a custom start/end date range. initData wires the
 * period, date-picker and query controls to the presenter. The view callbacks onLoadResult,
 * onLoadMoreData and onLoadFailed then replace, append or fail the adapter's list and stop the
 * refresh spinner. currentIdx holds the selected period and is shared by the radio group, swipe
 * refresh and onResume. An EventBus message with code 98 can also replace the whole list and total
 * volume.
 */
package net.lannevio.copymaster.activity.history

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.adapter.HistoryCancelledOrderAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.CancelledOrderHistoryView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.trade.CancelledOrderHistoryPresenter
import net.lannevio.copymaster.sqlite.CancelledOrder
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CancelledOrderHistoryActivity : BasicMvpActivity<CancelledOrderHistoryPresenter>(), CancelledOrderHistoryView {
    /**
     * Period index: 0 to 3 from the radio buttons, or -1 once the custom-range button is tapped;
     * swipe refresh and onResume reload with whatever value it holds.
     */
    private var currentIdx = 0

    /**
     * Created on first use, so initView, the listeners and the callbacks all work on one adapter
     * instance.
     */
    private val adapterDelegate: HistoryCancelledOrderAdapter by lazy { HistoryCancelledOrderAdapter() }

    /**
     * Marking load-more as failed lets the adapter offer a retry; code -1 shows a fixed message,
     * code 1 shows the given msg (which must then be non-null or !! throws), and any other code
     * shows nothing.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).isRefreshing = false
        getAdapter().loadMoreFail()
        when (code) {
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
            1 -> ToastUtils.showToast(this, msg!!)
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun initData() {
        // Listeners are attached and data requested only for a logged-in user; the return below
        // skips finish(), which closes the screen otherwise.
        if (App.getInstance().isLoggedIn()) {
            presenter?.loadData(currentIdx)

            // Picking a preset period loads it at once, records it in currentIdx and hides the
            // custom-range panel.
            findViewById<RadioGroup>(Ids.ViewIds.history_profit_group).setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.history_profit_today -> {
                        presenter?.loadData(0)
                        currentIdx = 0
                    }
                    R.id.history_profit_week -> {
                        presenter?.loadData(1)
                        currentIdx = 1
                    }
                    R.id.history_profit_month -> {
                        presenter?.loadData(2)
                        currentIdx = 2
                    }
                    R.id.history_profit_3month -> {
                        presenter?.loadData(3)
                        currentIdx = 3
                    }
                }

                findViewById<LinearLayout>(Ids.ViewIds.history_profit_limit_layout).visibility = View.GONE
            }

            // Tapping the custom-range button only toggles the panel and sets currentIdx to -1;
            // nothing loads until the query button is pressed.
            findViewById<RadioButton>(Ids.ViewIds.history_profit_limit).setOnClickListener {
                findViewById<LinearLayout>(Ids.ViewIds.history_profit_limit_layout).visibility = if (findViewById<LinearLayout>(Ids.ViewIds.history_profit_limit_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                currentIdx = -1
            }

            findViewById<TextView>(Ids.ViewIds.history_profit_limit_start).setOnClickListener {
                val tv = it as TextView
                val date = tv.text.toString()
                // The field text must be yyyy-MM-dd: split yields [year, month, day], and
                // non-numeric parts make toInt throw NumberFormatException.
                val parts = date.split("-")
                val listDate = parts.map { it.toInt() }
                val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    var sMonth = (month + 1).toString()
                    var sDay = day.toString()
                    // The picker's month is zero-based, hence the +1 here and the -1 when opening;
                    // padding keeps the text in yyyy-MM-dd, e.g. month index 2 and day 7 become
                    // "03" and "07".
                    sMonth = if (month + 1 < 10) "0$sMonth" else sMonth
                    sDay = if (day < 10) "0$sDay" else sDay
                    tv.text = "$year-$sMonth-$sDay"
                }, listDate[0], listDate[1] - 1, listDate[2])
                dialog.show()
            }
            // Same picker logic as the start field, writing into the end field.
            findViewById<TextView>(Ids.ViewIds.history_profit_limit_end).setOnClickListener {
                val tv = it as TextView
                val date = tv.text.toString()
                val parts = date.split("-")
                val listDate = parts.map { it.toInt() }
                val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    var sMonth = (month + 1).toString()
                    var sDay = day.toString()
                    sMonth = if (month + 1 < 10) "0$sMonth" else sMonth
                    sDay = if (day < 10) "0$sDay" else sDay
                    tv.text = "$year-$sMonth-$sDay"
                }, listDate[0], listDate[1] - 1, listDate[2])
                dialog.show()
            }
            findViewById<TextView>(Ids.ViewIds.history_profit_limit_query).setOnClickListener {
                val sStart = findViewById<TextView>(Ids.ViewIds.history_profit_limit_start).text.toString()
                val sEnd = findViewById<TextView>(Ids.ViewIds.history_profit_limit_end).text.toString()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                // parse throws ParseException if the field text does not match yyyy-MM-dd; the
                // start date is sent unchanged.
                val end = sdf.parse(sEnd)
                // The end date is inclusive, so the query runs up to the following day
                val calendar = Calendar.getInstance()
                calendar.time = end
                // Calendar rolls over month and year boundaries, so day 31 of a 31-day month
                // becomes day 01 of the next month.
                calendar.add(Calendar.DATE, 1)
                val realEnd = sdf.format(calendar.time)
                presenter?.loadDataByDate(sStart, realEnd)
            }
            return;
        }
        finish()
    }

    override fun initView() {
        findViewById<TextView>(Ids.ViewIds.top_bar_title).text = getString(R.string.cancelled_order)
        findViewById<LinearLayout>(Ids.ViewIds.history_profit_limit_layout).visibility = View.GONE
        findViewById<ImageView>(Ids.ViewIds.top_bar_back).setOnClickListener { finish() }
        // The pickers and the query parse these fields as yyyy-MM-dd, so the value set here must
        // match that pattern.
        findViewById<TextView>(Ids.ViewIds.history_profit_limit_start).text = Convert.getNowDate()
        findViewById<TextView>(Ids.ViewIds.history_profit_limit_end).text = Convert.getNowDate()
        findViewById<RecyclerView>(Ids.ViewIds.history_profit_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(Ids.ViewIds.history_profit_recycler).adapter = getAdapter()
        findViewById<RecyclerView>(Ids.ViewIds.history_profit_recycler).itemAnimator = DefaultItemAnimator()

        getAdapter().setOnItemClickListener { _, v, position ->
            // Ignore repeated clicks within 500 ms, the last click time is kept in the view's tag
            val lastClickTime = if (v.tag != null) v.tag.toString().toLong() else 0L
            val now = System.currentTimeMillis()
            if (now < lastClickTime + 500) return@setOnItemClickListener
            v.tag = now
            // The cast assumes every adapter item is a CancelledOrder.
            val order = getAdapter().getItem(position) as CancelledOrder
            CancelledOrderDetailsActivity.start(this, order)
        }
        getAdapter().bindToRecyclerView(findViewById<RecyclerView>(Ids.ViewIds.history_profit_recycler))
        // Paging only runs when featureFlagA7 is set. A custom-range query pages by the end date
        // from the field plus the extra day the query button adds.
        getAdapter().setOnLoadMoreListener({
            if (App.getInstance().featureFlagA7) {
                // The presenter decides whether the last load was a date-range query; that choice
                // selects date paging or period paging.
                if (presenter?.isCustomQuery() == true) {
                    val sStart = findViewById<TextView>(Ids.ViewIds.history_profit_limit_start).text.toString()
                    val sEnd = findViewById<TextView>(Ids.ViewIds.history_profit_limit_end).text.toString()
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val calendar = Calendar.getInstance()
                    calendar.time = sdf.parse(sEnd)
                    calendar.add(Calendar.DATE, 1)
                    presenter?.loadMoreByDate(sStart, sdf.format(calendar.time))
                } else {
                    presenter?.loadMore()
                }
            }
        }, findViewById<RecyclerView>(Ids.ViewIds.history_profit_recycler))

        // The spinner starts on, and is cleared by onLoadResult, onLoadMoreData, onLoadFailed or
        // onLoadMoreDataMF.
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).isRefreshing = true
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_orange_light)
        // Refresh reloads by currentIdx, so after the custom-range button it passes -1 rather than
        // re-running the date query.
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).setOnRefreshListener { presenter?.loadData(currentIdx) }
    }

    /**
     * Replaces the whole list and then calls loadMoreEnd(true), so no further load-more fires for
     * this data.
     */
    fun onLoadMoreDataMF(data: List<CancelledOrder>) {
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).isRefreshing = false
        getAdapter().setNewData(data)
        getAdapter().loadMoreComplete()
        getAdapter().loadMoreEnd(true)
    }

    /**
     * Runs on the main thread through EventBus; other codes are handled only by the superclass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        when (data.code) {
            98 -> {
                // Unchecked cast: a msg of another type fails with ClassCastException when the
                // list is used.
                val orders = data.msg as List<CancelledOrder>
                // The total is the sum of item volumes shown to two decimals, e.g. 0.5 and 1.25
                // show "1.75" followed by the dot string.
                val vol = orders.map { it.volume }.sum()
                findViewById<TextView>(Ids.ViewIds.history_profit_volume).text = String.format("%.2f ${getString(R.string.dot)}", Convert.asDouble(vol))
                onLoadMoreDataMF(orders)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current period each time the screen returns to the foreground; on first
        // start this follows the load already requested in initData.
        presenter?.loadData(currentIdx)
    }

    override fun getLayoutId(): Int = R.layout.activity_cancelled_order_history

    override fun createPresenter(): CancelledOrderHistoryPresenter? = CancelledOrderHistoryPresenter(this)

    /**
     * Replaces the list, hides the custom-range panel and shows the server's total volume.
     */
    override fun onLoadResult(data: IHistoryPager<CancelledOrder>, limit: Int) {
        findViewById<LinearLayout>(Ids.ViewIds.history_profit_limit_layout).visibility = View.GONE
        findViewById<TextView>(Ids.ViewIds.history_profit_volume).text = String.format("%.2f ${getString(R.string.dot)}", Convert.asDouble(data.totalVol))
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).isRefreshing = false
        getAdapter().setNewData(data.list)
        getAdapter().loadMoreComplete()
        // A page shorter than limit means there is no more data, e.g. limit 20 and size 12 ends
        // paging.
        if (data.size < limit) getAdapter().loadMoreEnd(true)
    }

    /**
     * Appends a further page, using the same short-page rule to stop paging.
     */
    override fun onLoadMoreData(data: List<CancelledOrder>, limit: Int) {
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.history_profit_swipe).isRefreshing = false
        getAdapter().addData(data)
        getAdapter().loadMoreComplete()
        if (data.size < limit) getAdapter().loadMoreEnd(true)
    }

    private fun getAdapter(): HistoryCancelledOrderAdapter = adapterDelegate
}
