/*
 * Shows the logged-in trader's orders in a paged list with pull-to-refresh and a two-way toggle
 * between order types "1" and "2". Each fetch goes to the presenter, and results come back through
 * the view callbacks. initView wires up the list, the swipe layout and the radio group, and
 * initData starts the first load. onLoadData replaces the rows, onLoadMoreData appends them, and
 * onLoadFailed stops the spinners. Paging stops as soon as a page returns fewer rows than the
 * limit.
 */
package net.lannevio.copymaster.fragment.follow

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_follower_order.*

import net.lannevio.copymaster.adapter.follower.FollowerOrderAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.TraderOrderView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.TraderOrder
import net.lannevio.copymaster.presenter.trader.TraderOrderPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class FollowerOrderFragment : IFragment<TraderOrderPresenter>(), TraderOrderView {

    private val adapter by lazy {  FollowerOrderAdapter() }


    override fun initView() {
        ffo_recycler.layoutManager = LinearLayoutManager(context)
        ffo_recycler.adapter = adapter
        ffo_recycler.itemAnimator = DefaultItemAnimator()
        adapter.bindToRecyclerView(ffo_recycler)
        adapter.setEmptyView(R.layout.empty_no_news, ffo_recycler)
        adapter.disableLoadMoreIfNotFullPage()

        // Paging goes through loadMoreData with the trader id converted to text, while every other
        // load passes the id unchanged.
        adapter.setOnLoadMoreListener({
            presenter?.loadMoreData(App.getInstance().loginParam?.traderId.toString())
        }, ffo_recycler)


        ffo_swipe.setOnRefreshListener {
            val traderId = App.getInstance().loginParam?.traderId
            if (traderId != null) {
                // A refresh reuses the presenter's current mOrderType, falling back to "1", so it
                // reloads the selected tab. With no id the spinner is stopped here, because no
                // callback would clear it.
                presenter?.loadData(traderId, presenter?.mOrderType ?: "1")
            } else {
                ffo_swipe.isRefreshing = false
            }
        }

        ffo_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.ffo_group_right -> {
                    val traderId = App.getInstance().loginParam?.traderId
                    if (traderId != null) {
                        // Old rows are cleared before viewType changes, and the spinner stays on
                        // until onLoadData or onLoadFailed turns it off.
                        adapter.setNewData(null)
                        adapter.viewType = 2
                        ffo_swipe.isRefreshing = true
                        presenter?.loadData(traderId, "2")
                    }
                }

                R.id.ffo_group_left -> {
                    val traderId = App.getInstance().loginParam?.traderId
                    if (traderId != null) {
                        adapter.setNewData(null)
                        adapter.viewType = 1
                        ffo_swipe.isRefreshing = true
                        presenter?.loadData(traderId, "1")
                    }
                }

            }
        }
        ffo_swipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)

    }


    override fun createPresenter(): TraderOrderPresenter? {
        return TraderOrderPresenter(this)
    }

    override fun initData() {
        // post waits until the swipe layout is attached, so the spinner can show. This load passes
        // no order type, leaving the presenter's default in effect.
        ffo_swipe.post {
            ffo_swipe.isRefreshing = true
            val traderId = App.getInstance().loginParam?.traderId
            if (traderId != null) {
                presenter?.loadData(traderId)
            }
        }

    }

    override fun onLoadData(data: ArrayList<TraderOrder>, limit: Int) {
        ffo_swipe.isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // For example, with a limit of 20, a page of 13 rows ends paging, while a full page of 20
        // keeps it open.
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun onLoadMoreData(data: ArrayList<TraderOrder>, limit: Int) {
        ffo_swipe.isRefreshing = false
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follower_order
    }

    /**
     * Code -1 shows a fixed message, and code 1 shows the server's msg, which must be non-null.
     * Any other code only stops the spinners and marks paging as failed.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        ffo_swipe.isRefreshing = false
        adapter.loadMoreFail()
        when (code) {
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)

            1 -> ToastUtils.showToast(this, msg!!)

        }

    }

}
