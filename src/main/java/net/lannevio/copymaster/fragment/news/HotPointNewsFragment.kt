/*
 * Shows news items in a pull-to-refresh list that loads more pages on scroll, and opens a tapped
 * item's URL in a web view. A refresh swipe and the first data load both call the presenter's
 * loadData, and reaching the list end calls loadMore. Results come back through showHotPointNews,
 * which replaces the list, or appendHotPointNews, which extends it. Every callback, onLoadFailed
 * included, clears the refresh spinner and settles the load-more state, so the next refresh or
 * page request can run.
 */
package net.lannevio.copymaster.fragment.news

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_hot_point.*
import net.lannevio.copymaster.activity.web.MFWebViewActivity
import net.lannevio.copymaster.adapter.news.HotPointAdapter
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.HotPointView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.HotPointNews
import net.lannevio.copymaster.presenter.msg.HotPointPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class HotPointNewsFragment : IFragment<HotPointPresenter>(), HotPointView {

    /**
     * The web view title is the first entry of the econ_info array; being lazy, it is read on the
     * first tap, when the fragment can reach its resources.
     */
    private val title by lazy { resources.getStringArray(R.array.econ_info)[0] }
    private val adapter by lazy { HotPointAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_point
    }

    override fun createPresenter(): HotPointPresenter? {
        return HotPointPresenter(this)
    }

    override fun initView() {
        hot_point_recycler.layoutManager = LinearLayoutManager(activity)
        hot_point_recycler.adapter = adapter
        hot_point_recycler.itemAnimator = DefaultItemAnimator()
        // The position is used directly as an item index into the adapter's data.
        adapter.setOnItemClickListener { adapter, _, position ->
            val news = adapter.getItem(position) as HotPointNews
            MFWebViewActivity.start(hostContext, title, news.newsUrl)
        }
        adapter.bindToRecyclerView(hot_point_recycler)
        adapter.setEmptyView(R.layout.empty_no_news, hot_point_recycler)
        adapter.disableLoadMoreIfNotFullPage(hot_point_recycler)
        adapter.setOnLoadMoreListener({
            presenter?.loadMore()
        }, hot_point_recycler)
        hot_point_swipe.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light
        )
        hot_point_swipe.setOnRefreshListener {
            presenter?.loadData()
        }
    }

    override fun initData() {
        presenter?.loadData()
    }

    override fun showHotPointNews(data: List<HotPointNews>, limit: Int) {
        hot_point_swipe.isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // A short page means the server has no more items: with limit 20, a page of 12 ends paging
        // and loadMoreEnd(true) hides the footer, while exactly 20 keeps paging open, so one more
        // request may come back empty.
        if(data.size < limit) adapter.loadMoreEnd(true)
    }

    override fun appendHotPointNews(list: ArrayList<HotPointNews>, limit: Int) {
        hot_point_swipe.isRefreshing = false
        adapter.addData(list)
        adapter.loadMoreComplete()
        // The end check looks only at the size of this appended page, not at the list's total.
        if(list.size < limit) adapter.loadMoreEnd(true)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        hot_point_swipe.isRefreshing = false
        // The footer is put in its failed state, so the same page can be requested again instead
        // of paging ending.
        adapter.loadMoreFail()
        // A null message falls back to the generic service-not-found text.
        if(msg == null)
            ToastUtils.show(this, R.string.not_found_service)
        else
            ToastUtils.show(this, msg)
    }
}
