/*
 * Shows a paged list of deposit or withdrawal records, chosen by the integer CAPITAL_TYPE intent
 * extra (0 for deposits, any other value for withdrawals), along with the account's balance,
 * equity and free margin. The activity passes that type to CapitalCollectPresenter in three
 * places: loadData on start, loadData again on swipe refresh, and loadMore when scrolling nears
 * the end. The presenter answers through showBlotters, appendBlotters, showCapital or
 * onLoadFailed. Both list callbacks stop the refresh spinner and treat a page shorter than 10
 * records as the last one.
 */
package net.lannevio.copymaster.activity.capital

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.copymaster.R.id as ViewIds
import net.lannevio.copymaster.adapter.CapitalAccessAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.CapitalCollectView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.Capital
import net.lannevio.copymaster.bean.CapitalBlotter
import net.lannevio.copymaster.capital.presenter.CapitalCollectPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class CapitalCollectActivity: BasicMvpActivity<CapitalCollectPresenter>(), CapitalCollectView {

    /**
     * Lazy, so that type (also lazy) is read from the intent only after the activity exists; the
     * adapter gets the same type that the requests use.
     */
    private val adapter by lazy { CapitalAccessAdapter(this, type) }
    /**
     * A missing extra defaults to 0, which selects the deposit titles and deposit requests.
     */
    private val type by lazy { intent.getIntExtra("CAPITAL_TYPE", 0) }

    override fun onLoadFailed(code: Int, msg: String?) {
        ToastUtils.showToast(this, msg.toString())
        // Stopping the spinner lets the user retry a failed load by swiping again.
        findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).isRefreshing = false
    }

    override fun initData() {
        // Posted so the spinner is switched on after the view is attached and laid out; the first
        // page is then requested with the spinner already showing.
        findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).post {
            findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).isRefreshing = true
            presenter?.loadData(type)
        }
    }

    override fun initView() {
        // This uses the same 0-versus-other test as the requests: 0 gives the deposit title and
        // empty-list hint, and any other value gives the withdrawal ones.
        findViewById<TextView>(ViewIds.top_bar_title).text =
            getString(if (type == 0) R.string.deposit_records else R.string.withdrawals)
        findViewById<TextView>(ViewIds.cci_tips).text =
            getString(if (type == 0) R.string.no_deposit_records else R.string.no_withdrawal_records)
        findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(ViewIds.capital_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.capital_recycler).adapter = adapter
        findViewById<RecyclerView>(ViewIds.capital_recycler).itemAnimator = DefaultItemAnimator()
        findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light
        )
        findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).setOnRefreshListener {
            presenter?.loadData(type)
        }
        findViewById<RecyclerView>(ViewIds.capital_recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = lm.findLastVisibleItemPosition()
                val totalItemCount = lm.itemCount
                // Requests more whenever the scroll state changes while the last visible position
                // is within three of the end. For example, with 20 items and position 17 visible,
                // 17 + 3 >= 20, so loadMore runs; it can run again on each later state change.
                if (lastVisibleItem + 3 >= totalItemCount) {
                    presenter!!.loadMore(type)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_capital_collect
    }

    override fun createPresenter(): CapitalCollectPresenter? {
        return CapitalCollectPresenter(this)
    }

    override fun showBlotters(list: ArrayList<CapitalBlotter>) {
        // Adds the page to the adapter's current rows rather than replacing them.
        adapter.addData(list)
        findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).isRefreshing = false
        adapter.loadMoreComplete()
        // Fewer than 10 records, for example 7, means there is no further page, so load-more is
        // ended.
        if (list.size < 10) { adapter.loadMoreEnd(true) }
    }

    override fun appendBlotters(list: List<CapitalBlotter>) {
        findViewById<SwipeRefreshLayout>(ViewIds.capital_swipe).isRefreshing = false
        // Replaces all rows with this list, unlike showBlotters, which adds to them.
        adapter.setNewData(list)
        adapter.loadMoreComplete()
        if (list.size < 10) { adapter.loadMoreEnd(true) }
    }

    override fun showCapital(data: Capital) {
        // Formats to two decimal places in the default locale, so 1234.5 shows as 1234.50.
        findViewById<TextView>(ViewIds.cct_val2).text = String.format(("%.2f"), data.balance)
        findViewById<TextView>(ViewIds.cct_val3).text = String.format(("%.2f"), data.equity)
        findViewById<TextView>(ViewIds.cct_val4).text = String.format(("%.2f"), data.margin_free)
    }
}
