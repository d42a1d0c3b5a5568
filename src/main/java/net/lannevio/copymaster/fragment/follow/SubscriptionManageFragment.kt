/*
 * Shows a pull-to-refresh, paged list of subscriptions for one item type, which is read from the
 * fragment arguments. Loading is driven by SubscriptionsPresenter, and results come back through
 * the SubscriptionsView callbacks. initData starts the first refresh. A refresh replaces the list
 * and a load-more appends to it; either one ends paging when a page comes back shorter than the
 * limit. Row buttons either ask the presenter to change an order or open the trader screen, and
 * later callbacks update or remove that row by its position.
 */
package net.lannevio.copymaster.fragment.follow

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.swipe_recycler.*

import net.lannevio.copymaster.activity.listed.FollowTraderActivity
import net.lannevio.copymaster.adapter.SubscriptionsAdapter
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.SubscriptionsView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.Subscriptions
import net.lannevio.copymaster.presenter.SubscriptionsPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Lists subscriptions of one item type, with pull-to-refresh and paging.
 */
class SubscriptionManageFragment : IFragment<SubscriptionsPresenter>(), SubscriptionsView {

    /**
     * Resolved on first use. It falls back to 0 when there are no arguments or the "ITEM_TYPE" key
     * is missing, and it uses the same key that newInstance writes.
     */
    private val type: Int by lazy {
        arguments?.getInt("ITEM_TYPE", 0) ?: 0
    }

    override fun getLayoutId(): Int {
        return R.layout.swipe_recycler
    }

    private val adapter: SubscriptionsAdapter by lazy {
        SubscriptionsAdapter()
    }

    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
        recycler.itemAnimator = DefaultItemAnimator()

        // The auto button sends 1 and the stop button sends 0, together with the row position and
        // the row's orderId. The retry button opens FollowTraderActivity for the row's traderId.
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position) as Subscriptions
                when(view.id) {
                    R.id.item_ss_auto -> presenter?.updateOrder(position, 1, item.orderId)
                    R.id.item_ss_stop -> presenter?.updateOrder(position, 0, item.orderId)
                    R.id.item_ss_retry -> FollowTraderActivity.start(mContext, item.traderId)
                }
            }
        }

        // The adapter is bound to the RecyclerView before load-more is configured, so
        // disableLoadMoreIfNotFullPage can check the bound list.
        adapter.bindToRecyclerView(recycler)
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter?.loadMore(type)
            }
        }, recycler)

        swipe_layout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_red_light, android.R.color.holo_orange_light)
        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                presenter?.refresh(type)
            }
        })
    }

    override fun createPresenter(): SubscriptionsPresenter? {
        return SubscriptionsPresenter(this)
    }

    /**
     * A refresh result replaces all rows and clears the load-more state. With a limit of 20 and 7
     * rows returned, 7 < 20, so loadMoreEnd(true) stops any further paging.
     */
    override fun onLoadDataResult(data: ArrayList<Subscriptions>, limit: Int) {
        swipe_layout.isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * Same as onLoadDataResult, except the rows are appended to the list instead of replacing it.
     */
    override fun onLoadMore(data: ArrayList<Subscriptions>, limit: Int) {
        swipe_layout.isRefreshing = false
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * Stops the spinner and marks the pending load-more as failed. A toast appears only for codes
     * -1 and 1; any other code shows nothing.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        swipe_layout.isRefreshing = false
        adapter.loadMoreFail()

        // -1: service not reachable; 1: show the returned message
        when(code) {
            -1 ->
                ToastUtils.showToast(this, R.string.not_found_service)
            1 ->
                ToastUtils.showToast(this, msg!!)
        }
    }

    /**
     * Removes the row at the given position and then redraws the whole list.
     */
    override fun onRetryFollowSuccess(position: Int) {
        adapter.data.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        // Posted so the spinner is set and the first refresh starts after the layout's pending
        // work has run.
        swipe_layout.post(object : Runnable{
            override fun run() {
                swipe_layout.isRefreshing = true
                presenter?.refresh(type)
            }
        })
    }

    /**
     * This type parameter shadows the fragment's type field and is written into autoFollow. A null
     * item is skipped, but the row is still notified.
     */
    override fun onChangeAutoFollow(type: Int, position: Int) {
        adapter.getItem(position)?.autoFollow = type
        adapter.notifyItemChanged(position)
    }

    companion object {
        private const val ITEM_TYPE_KEY = "ITEM_TYPE"

        /**
         * Returns a new instance of this fragment for the given item type.
         */
        fun newInstance(type: Int): SubscriptionManageFragment {
            // The type is stored in the arguments Bundle, and the type property reads it back
            // lazily.
            return SubscriptionManageFragment().apply {
                arguments = Bundle().apply {
                    putInt("ITEM_TYPE", type)
                }
            }
        }

    }

}
