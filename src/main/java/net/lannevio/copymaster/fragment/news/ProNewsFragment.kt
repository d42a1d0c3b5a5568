/*
 * Shows professional review items in a pull-to-refresh list that loads more pages on scroll. A tap
 * opens the review screen with the item's fields. A refresh swipe and the first data load both
 * call the presenter's loadData, and reaching the list end calls loadMore. Results arrive through
 * showProNews, which replaces the list, or appendProNews, which adds to it. Every callback,
 * onLoadFailed included, clears the spinner and settles the load-more state, and a page smaller
 * than limit closes paging.
 */
package net.lannevio.copymaster.fragment.news

import android.util.Log
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_hot_point.*
import net.lannevio.copymaster.adapter.news.ProNewsAdapter
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.ProNewsView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.ProNews
import net.lannevio.copymaster.group_news.news.ProfessionalReviewsActivity
import net.lannevio.copymaster.presenter.msg.ProNewsPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 专业点评
 */

class ProNewsFragment : IFragment<ProNewsPresenter>(), ProNewsView {

    private val adapter by lazy { ProNewsAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_point
    }

    override fun createPresenter(): ProNewsPresenter? {
        return ProNewsPresenter(this)
    }

    override fun initView() {
        hot_point_recycler.layoutManager = LinearLayoutManager(hostContext)
        hot_point_recycler.adapter = adapter
        hot_point_recycler.itemAnimator = DefaultItemAnimator()
        // The review screen gets the article URL, aid, title, content and image URL of the tapped
        // item, plus the fixed value 1.
        adapter.setOnItemClickListener { adapter, view, position ->
            val news = adapter.getItem(position) as ProNews
            Log.e("news","item.articleUrl = "+news.articleUrl)
            ProfessionalReviewsActivity.startProfessionalReviewsActivity(activity,news.articleUrl,news.aid,news.title,news.content,news.imgUrl,1)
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

    override fun showProNews(data: List<ProNews>, limit: Int) {
        hot_point_swipe.isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // With limit 20, a first page of 12 items ends paging and loadMoreEnd(true) hides the
        // footer, while a full page of 20 leaves load-more armed.
        if(data.size < limit) adapter.loadMoreEnd(true)
    }

    override fun appendProNews(list: ArrayList<ProNews>, limit: Int) {
        hot_point_swipe.isRefreshing = false
        adapter.addData(list)
        adapter.loadMoreComplete()
        // Only this appended page is compared with limit, so a short last page ends paging no
        // matter how many items are already shown.
        if(list.size < limit) adapter.loadMoreEnd(true)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        hot_point_swipe.isRefreshing = false
        // The failed footer state lets the user retry the same page rather than ending paging.
        adapter.loadMoreFail()
        // Only codes -1 and 1 show a toast, and any other code fails silently. Code 1 needs a
        // non-null msg, because the !! throws NullPointerException on null.
        when (code) {
            -1 -> ToastUtils.show(this, R.string.not_found_service)
            1 -> ToastUtils.show(this, msg!!)
        }
    }
}
