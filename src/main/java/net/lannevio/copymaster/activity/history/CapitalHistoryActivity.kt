/*
 * Shows a paged list of capital in/out history records with in and out totals, where the range is
 * a preset period or a custom start/end date. Setup wires a list with load-more, a
 * swipe-to-refresh spinner, period radio buttons and date pickers, each calling the presenter's
 * loadData, refreshData or loadMore. The presenter answers through the view callbacks:
 * onLoadResult replaces the list and totals, onLoadMoreData appends a page, onLoadFailed reports
 * errors, and closeLoadingView stops the spinner.
 */
package net.lannevio.copymaster.activity.history

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_capital_history.*

import net.lannevio.copymaster.adapter.HistoryCapitalAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.CapitalHistoryView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.CapitalHistory
import net.lannevio.copymaster.bean.IHistoryCapitalPager
import net.lannevio.copymaster.presenter.trade.CapitalHistoryPresenter
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 功能：浮水记录页面
 */
class CapitalHistoryActivity : BasicMvpActivity<CapitalHistoryPresenter>(), CapitalHistoryView {

    /**
     * Created on first use and shared by the list setup and every load callback, so all pages land
     * in the same adapter.
     */
    private val adapter: HistoryCapitalAdapter by lazy {
        HistoryCapitalAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_capital_history
    }

    override fun showFinish(): Boolean {
        return true
    }

    /**
     * Starts the spinner and requests today's data (period code 0); the spinner only stops when
     * the presenter calls closeLoadingView.
     */
    override fun initView() {
        top_bar_title.text = getString(R.string.float_water_money)
        history_capital_limit_layout.visibility = View.GONE
        history_capital_limit_layout.tag = false

        top_bar_back.setOnClickListener {
            this.finish()
        }
        history_capital_recycler.layoutManager = LinearLayoutManager(this)
        history_capital_recycler.adapter = adapter
        history_capital_recycler.itemAnimator = DefaultItemAnimator()

        adapter.bindToRecyclerView(history_capital_recycler)
        // Called after bindToRecyclerView so the adapter already knows its list when deciding
        // whether a first page too short to fill the screen should disable load-more.
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnLoadMoreListener({
            presenter?.loadMore()
        }, history_capital_recycler)
        // Both range fields default to today's date; the picker click handlers parse this text
        // back as three dash-separated integers, so any text put here must keep that
        // year-month-day shape.
        history_capital_limit_start.text = Convert.getNowDate()
        history_capital_limit_end.text = Convert.getNowDate()

        history_capital_swipe.isRefreshing = true
        history_capital_swipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        history_capital_swipe.setOnRefreshListener {
            presenter?.refreshData()
        }
        presenter?.loadData(0)
    }

    override fun createPresenter(): CapitalHistoryPresenter? {
        return CapitalHistoryPresenter(this)
    }

    override fun closeLoadingView() {
        history_capital_swipe.isRefreshing = false
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun initData() {
            // Period codes passed to the presenter: today 0, week 1, month 2, three months 3, so
            // the month and three-month buttons do not follow their order in the group.
            history_capital_group.setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.history_capital_week -> {
                    presenter?.loadData(1)
                }
                R.id.history_capital_3month -> {
                    presenter?.loadData(3)
                }
                R.id.history_capital_month -> {
                    presenter?.loadData(2)
                }
                R.id.history_capital_today -> {
                    presenter?.loadData(0)
                }
            }
        }

        history_capital_limit_start.setOnClickListener {
            val tv = it as TextView
            val text = tv.text.toString()
            // DatePickerDialog months are zero-based, so the parsed month is reduced by 1 when
            // opening and the listener adds 1 back; a non-numeric part would make toInt throw.
            val split = text.split(Regex("-")).map { part -> part.toInt() }
            DatePickerDialog(this@CapitalHistoryActivity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                tv.text = "$year-${month + 1}-$dayOfMonth"
            }, split[0], split[1] - 1, split[2]).show()
        }

        history_capital_limit_end.setOnClickListener {
            val tv = it as TextView
            val text = tv.text.toString()
            val split = text.split(Regex("-")).map { part -> part.toInt() }
            DatePickerDialog(this@CapitalHistoryActivity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                tv.text = "$year-${month + 1}-$dayOfMonth"
            }, split[0], split[1] - 1, split[2]).show()
        }

        // Toggles the custom range panel open or closed.
        history_capital_limit.setOnClickListener {
            val visibility = history_capital_limit_layout.visibility
            history_capital_limit_layout.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        history_capital_limit_query.setOnClickListener {
            history_capital_limit_layout.visibility = View.GONE
            val start = history_capital_limit_start.text.toString()
            val end = history_capital_limit_end.text.toString()
            // The chosen end date goes through the presenter's addOneDay before querying, and code
            // -1 is sent together with the explicit start and shifted end instead of a preset
            // period.
            val endBig = presenter!!.addOneDay(end)
            presenter?.loadData(-1, start, endBig)
        }

    }

    /**
     * Code -1 shows the service-not-found message and code 1 shows the message from the response;
     * any other code only marks the load-more as failed.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        adapter.loadMoreFail()
        when (code){
            -1 -> ToastUtils.show(this, R.string.not_found_service)
            1 -> ToastUtils.show(this, msg!!)
        }
    }

    /**
     * A page shorter than the limit is treated as the last one, e.g. limit 20 and 7 rows ends
     * load-more so no further request is made.
     */
    override fun onLoadMoreData(data: List<CapitalHistory>, limit: Int) {
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * Replaces the list and shows the totals formatted like "$12.50"; the same short-page check
     * against the limit decides whether load-more is ended.
     */
    override fun onLoadResult(data: IHistoryCapitalPager, limit: Int) {
        history_capital_limit_layout.visibility = View.GONE
        ToastUtils.setFormatted(history_capital_in,"$%.2f", data.inTotal)
        ToastUtils.setFormatted(history_capital_out, "$%.2f",data.outTotal)

        adapter.setNewData(data.list)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

}
