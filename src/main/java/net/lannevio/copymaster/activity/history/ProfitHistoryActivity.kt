/*
 * Shows the user's closed positions as a scrollable list with total volume and profit, loaded
 * through ProfitHistoryPresenter for a preset period or for a custom date range. initView wires
 * the list, pull-to-refresh and paging. initData leaves the screen when nobody is logged in;
 * otherwise it starts the first load and wires the period radio group, the date pickers and the
 * query button. The presenter answers through onLoadResult (a fresh page that replaces the list),
 * onLoadMoreData (an appended page) or onLoadFailed, and each of these stops the refresh spinner.
 * When an event with code 97 arrives, the whole list is shown at once and its totals are summed
 * here instead.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.adapter.HistoryProfitAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ProfitHistoryView
import net.lannevio.copymaster.basic.setFormattedText
import net.lannevio.copymaster.basic.toastUtil
import net.lannevio.copymaster.bean.IHistoryPager
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter.trade.ProfitHistoryPresenter
import net.lannevio.copymaster.sqlite.ClosedPosition
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfitHistoryActivity : BasicMvpActivity<ProfitHistoryPresenter>(), ProfitHistoryView {

    /**
     * Period the list was last loaded for: 0 to 3 match the today, week, month and three-month
     * radio buttons, and -1 is set when the custom range button is tapped. Refresh and onResume
     * both reload with this value.
     */
    private var currentIdx = 0
    /**
     * Lazy, so the adapter is created on first use in initView and the same instance serves every
     * later load.
     */
    private val adapter: HistoryProfitAdapter by lazy { HistoryProfitAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_profit_history
    }

    override fun initView() {

        findViewById<TextView>(Ids.top_bar_title)
            .text = getString(R.string.history_money)

        // The custom range row starts hidden and is shown only by the range button.
        findViewById<LinearLayout>(Ids.history_profit_limit_layout)
            .visibility = View.GONE

        findViewById<ImageView>(Ids.top_bar_back).setOnClickListener {
            finish()
        }

        // Both labels start with the value from Convert.getNowDate. The pickers and the query
        // button later split and parse this text as year-month-day, so it must keep that hyphen
        // form.
        findViewById<TextView>(Ids.history_profit_limit_start).text = Convert.getNowDate()

        findViewById<TextView>(Ids.history_profit_limit_end).text = Convert.getNowDate()

        findViewById<RecyclerView>(Ids.history_profit_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(Ids.history_profit_recycler).adapter = adapter
        findViewById<RecyclerView>(Ids.history_profit_recycler).itemAnimator = DefaultItemAnimator()

        adapter.setOnItemClickListener { adapter, view, position ->
            // ignore repeated clicks within 500 ms
            val currentClick = view.tag?.toString()?.toLong() ?: 0L
            // The row view's tag holds the last accepted click time. A view with no tag counts as
            // 0, so its first click always passes.
            val now = System.currentTimeMillis()
            if (now < currentClick + 500) {
                return@setOnItemClickListener
            }
            view.tag = now
            // Rows are ClosedPosition items, because every load path feeds the adapter lists of
            // that type.
            val item = adapter.getItem(position) as ClosedPosition
            ProfitDetailsActivity.start(this, item)
        }

        // Binding ties the adapter to the list, so its load-more footer can be driven by
        // loadMoreComplete, loadMoreEnd and loadMoreFail below.
        adapter.bindToRecyclerView(findViewById(Ids.history_profit_recycler))
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Over the MF connection the whole list comes at once (event 97): there is no next
            // page to ask for.
            if (App.getInstance().featureFlagA7) {
                return@RequestLoadMoreListener
            }
            // A custom date query pages with the dates currently in the labels, with the end date
            // moved one day forward as the query button does.
            if (presenter?.isCustomQuery == true) {
                val startDate = findViewById<TextView>(Ids.history_profit_limit_start).text.toString()
                // Same rollover as the query button: an end label on the last day of a month
                // becomes the first of the next month through Calendar.
                val endDate = SimpleDateFormat("yyyy-MM-dd").let { format ->
                    format.format(Calendar.getInstance().apply {
                        time = format.parse(findViewById<TextView>(Ids.history_profit_limit_end).text.toString())
                        add(Calendar.DAY_OF_MONTH, 1)
                    }.time)
                }
                presenter?.loadMoreByDate(startDate, endDate)
                return@RequestLoadMoreListener
            }
            presenter?.loadMore()
        }, findViewById(Ids.history_profit_recycler))

        // The spinner shows from the start for the load that initData begins, and each presenter
        // callback turns it off.
        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).isRefreshing = true
        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).setOnRefreshListener {
            // Pull-to-refresh reloads the remembered period, not the dates in the custom range
            // labels.
            presenter?.loadData(currentIdx)
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun initData() {
        // Leaves the screen before any request when no user is logged in.
        if (!App.getInstance().isLoggedIn) {
            finish()
            return
        }

        presenter?.loadData(currentIdx)

        findViewById<RadioGroup>(Ids.history_profit_group).setOnCheckedChangeListener { _, checkedId ->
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
            // Choosing any preset hides the custom range row again.
            findViewById<LinearLayout>(Ids.history_profit_limit_layout)
                .visibility = View.GONE
        }

        findViewById<RadioButton>(Ids.history_profit_limit).setOnClickListener {
            // Tapping the range button only toggles the row. Nothing loads until the query button
            // is pressed.
            findViewById<LinearLayout>(Ids.history_profit_limit_layout).visibility =
                if (findViewById<LinearLayout>(Ids.history_profit_limit_layout).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            currentIdx = -1
        }

        findViewById<TextView>(Ids.history_profit_limit_start).setOnClickListener {
            it as TextView
            // The label text splits into three ints: year, month and day. A label without two
            // hyphens would make the indexes below fail.
            val time = it.text.toString().split(Regex("-")).map { part -> part.toInt() }
            DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    var realMonth = (month + 1).toString()
                    var realDayOp = dayOfMonth.toString()
                    realMonth = if (month + 1 < 10)
                        "0$realMonth"
                    else
                        realMonth
                    realDayOp = if (dayOfMonth < 10)
                        "0$realDayOp"
                    else
                        realDayOp
                    it.text = "$year-$realMonth-$realDayOp"
                },
                time[0],
                time[1] - 1,
                time[2]
            ).show()
        }

        // Works like the start picker but writes the end label.
        findViewById<TextView>(Ids.history_profit_limit_end).setOnClickListener {
            it as TextView
            val time = it.text.toString().split(Regex("-")).map { part -> part.toInt() }
            DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    var realMonth = (month + 1).toString()
                    var realDayOp = dayOfMonth.toString()
                    realMonth = if (month + 1 < 10)
                        "0$realMonth"
                    else
                        realMonth
                    realDayOp = if (dayOfMonth < 10)
                        "0$realDayOp"
                    else
                        realDayOp
                    it.text = "$year-$realMonth-$realDayOp"
                },
                time[0],
                time[1] - 1,
                time[2]
            ).show()
        }

        findViewById<TextView>(Ids.history_profit_limit_query).setOnClickListener {
            val startDate = findViewById<TextView>(Ids.history_profit_limit_start).text.toString()
            val endDate = findViewById<TextView>(Ids.history_profit_limit_end).text.toString()
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date = format.parse(endDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // The end date sent is the label plus one day. A label on the 31st of a 31-day month
            // rolls over to the 1st of the next month, and the year advances in December.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val realEndDate = format.format(calendar.time)
            presenter?.loadDataByDate(startDate, realEndDate)
        }
    }

    /**
     * Replaces the list with a fresh first page and shows the totals carried in the pager.
     */
    override fun onLoadResult(data: IHistoryPager<ClosedPosition>, limit: Int) {
        findViewById<LinearLayout>(Ids.history_profit_limit_layout)
            .visibility = View.GONE
        findViewById<TextView>(Ids.history_profit_volume)
            .text = String.format("%.2f " + getString(R.string.dot), Convert.asDouble(data.totalVol))
        findViewById<TextView>(Ids.history_profit_profit).setFormattedText("$%.2f", data.totalPrice)

        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).isRefreshing = false
        adapter.setNewData(data.list)
        adapter.loadMoreComplete()

        // A page shorter than the limit means there is nothing more to fetch. With a limit of 20
        // and 12 rows, loadMoreEnd(true) ends paging and hides the footer.
        if (data.size < limit)
            adapter.loadMoreEnd(true)
    }

    override fun onLoadMoreData(data: List<ClosedPosition>, limit: Int) {
        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).isRefreshing = false
        adapter.addData(data)
        adapter.loadMoreComplete()

        // Same end test for appended pages. The totals are not touched here, so they keep the
        // values from the first page.
        if (data.size < limit)
            adapter.loadMoreEnd(true)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).isRefreshing = false
        adapter.loadMoreFail()
        // Only codes -1 and 1 show a toast. Any other code just stops the spinner and marks the
        // footer as failed.
        when (code) {
            -1 ->
                toastUtil(R.string.not_found_service)
            1 ->
                toastUtil(msg!!)
        }
    }

    /**
     * Replaces the list with everything received and closes paging at once, since no further page
     * follows.
     */
    fun onLoadMoreDataMF(data: List<ClosedPosition>) {
        findViewById<SwipeRefreshLayout>(Ids.history_profit_swipe).isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        adapter.loadMoreEnd(true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground with the remembered index, including -1 after
        // the range button was tapped.
        presenter?.loadData(currentIdx)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        // Code 97 carries the full list in msg, with no pager totals, so the totals are summed
        // here. For two items with volumes 0.5 and 1.0 and profits 10 and -4, the labels show 1.50
        // and $6.00.
        if (data.code == 97) {
            val list = data.msg as List<ClosedPosition>
            var volume = 0.0
            var profit = 0.0
            for (item in list) {
                volume += item.volume
                profit += item.profit
            }
            findViewById<TextView>(Ids.history_profit_volume)
                .text = String.format("%.2f " + getString(R.string.dot), Convert.asDouble(volume))
            findViewById<TextView>(Ids.history_profit_profit).setFormattedText("$%.2f", profit)
            onLoadMoreDataMF(list)
        }
    }

    override fun createPresenter(): ProfitHistoryPresenter? {
        // The presenter gets this activity as its view, which is where the callbacks above come
        // from.
        return ProfitHistoryPresenter(this)
    }
}
