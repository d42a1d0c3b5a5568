/*
 * Shows a paged list in a swipe-refresh RecyclerView. A swipe or initData asks the presenter for
 * the first page with loadData, reaching the end asks for more with loadMore, both with the same
 * type; the presenter answers through the view callbacks, which update the adapter and its
 * load-more state.
 */
package net.lannevio.copymaster.fragment.follow

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.activity.listed.FollowSettingsActivity
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.TraderIFollowView
import net.lannevio.copymaster.bean.TraderIFollow
import net.lannevio.copymaster.presenter.follower.TraderIFollowPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The traders the login follows (type 1) or followed (type 2), a page at a time; a row opens its
 * copy settings. The presenter hands a first page to appendFollowers and a further one to
 * showFollowers.
 */
class FollowManageFragment : IFragment<TraderIFollowPresenter>(), TraderIFollowView {

    companion object {
        private const val TYPE_KEY = "FOLLOW_TYPE"

        fun newInstance(type: Int) = FollowManageFragment().apply {
            arguments = Bundle().apply { putInt(TYPE_KEY, type) }
        }
    }

    /**
     * Read once from the arguments; 1 when there are none or the key is missing.
     */
    private val type by lazy { arguments?.getInt(TYPE_KEY, 1) ?: 1 }

    private val adapter = object : BaseQuickAdapter<TraderIFollow, BaseViewHolder>(R.layout.item_follow_manage, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: TraderIFollow) {
            helper?.setText(R.id.item_fm_name, item.nickName)
            // Two decimals in the device's default locale: 3.14159 shows as "3.14", and the
            // separator may be a comma.
            helper?.setText(R.id.item_fm_profit, String.format("%.2f", item.profit))
        }
    }

    override fun getLayoutId() = R.layout.swipe_recycler

    override fun initView() {
        val recycler = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        val swipe = requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_layout)
        recycler.layoutManager = LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(recycler)
        adapter.disableLoadMoreIfNotFullPage()
        // Asks the presenter for the next page of the same type.
        adapter.setOnLoadMoreListener({ presenter?.loadMore(type) }, recycler)
        adapter.setOnItemClickListener { a, _, position ->
            (a.getItem(position) as? TraderIFollow)?.let { FollowSettingsActivity.startForFollower(mContext, it) }
        }
        swipe.setOnRefreshListener { presenter?.loadData(type) }
    }

    override fun initData() {
        presenter?.loadData(type)
    }

    override fun createPresenter() = TraderIFollowPresenter(this)

    override fun appendFollowers(data: ArrayList<TraderIFollow>, page: Int) {
        // requireView throws IllegalStateException when the view is gone, so these callbacks must
        // arrive while it exists.
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // page is compared to the row count: with page = 20, 12 rows mark the list fully loaded,
        // while 20 rows leave load-more open.
        if (data.size < page) adapter.loadMoreEnd(true)
    }

    override fun showFollowers(data: ArrayList<TraderIFollow>, page: Int) {
        // Appends rather than replaces; the swipe spinner is left as it is.
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < page) adapter.loadMoreEnd(true)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
        adapter.loadMoreFail()
        // -1 and 1 show a toast; any other code only stops the spinner and marks the load-more as
        // failed.
        when (code) {
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
            1 -> ToastUtils.showToast(this, msg ?: "")
        }
    }
}
