/*
 * Shows one category of messages as a paged list that can be refreshed by a swipe and extended by
 * scrolling to the end. The category comes from the fragment arguments. It is given to the adapter
 * and to every presenter request. The presenter answers through onLoadSuccessful for a first page,
 * onAppendData for later pages and onLoadFailed for errors. Each of these stops the refresh
 * spinner. Tapping a row marks it as read and opens its URL in the web view activity.
 */
package net.lannevio.copymaster.fragment

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.activity.web.MFWebViewActivity
import net.lannevio.copymaster.adapter.news.MessageAdapter
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.MessageAllView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.IMessage
import net.lannevio.copymaster.presenter.msg.MessageAllPresenter
import net.lannevio.marketmaster.appdemo.mt4.R
import org.jetbrains.anko.bundleOf

/**
 * 消息列表fragment
 */
class MessageAllFragment : IFragment<MessageAllPresenter>(), MessageAllView {

    companion object factory {
        /**
         * Bundle key that newInstance writes the category under and that `type` reads back.
         */
        private const val typeArgKey = "ARGS_TYPE"

        fun newInstance(type: Int): IFragment<MessageAllPresenter> =
            MessageAllFragment().apply {
                arguments = bundleOf(typeArgKey to type)
            }
    }

    /**
     * Resolved once, on first use. It falls back to 0 when the fragment has no arguments or the
     * key is absent.
     */
    private val type by lazy {
        arguments?.getInt(typeArgKey) ?: 0
    }

    /**
     * Title array indexed by msgType in the click handler. Only indices 1 and 2 are ever read from
     * it.
     */
    private val tabName by lazy {
        resources.getStringArray(R.array.msg_center)
    }

    /**
     * Lazy, so every call in this fragment shares the one adapter built with the category.
     */
    private val adapter by lazy {
        MessageAdapter(type)
    }


    override fun initView() {

        findViewById<RecyclerView>(Ids.ViewIds.message_recycler)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(Ids.ViewIds.message_recycler)!!.adapter = adapter
        findViewById<RecyclerView>(Ids.ViewIds.message_recycler)!!.itemAnimator=DefaultItemAnimator()
        //使用空白布局
        adapter.bindToRecyclerView(findViewById(Ids.ViewIds.message_recycler))
        adapter.setEmptyView(R.layout.empty_no_news, findViewById(Ids.ViewIds.message_recycler))
        adapter.disableLoadMoreIfNotFullPage(findViewById(Ids.ViewIds.message_recycler))
        // Inside this lambda, `adapter` is the lambda parameter. The fragment's own adapter has to
        // be reached through this@MessageAllFragment.
        adapter.setOnItemClickListener { adapter, view, position ->

            // 忽略500毫秒内的重复点击
            val now = System.currentTimeMillis()
            // The row view's tag holds the time of its last accepted click in milliseconds. A
            // missing tag counts as 0, so the first click always passes. With a tag of 1000, a
            // click at 1300 is dropped and a click at 1600 is accepted.
            if (now < (view.tag?.toString()?.toLong() ?: 0) + 500)
                return@setOnItemClickListener
            view.tag = now
            // The title is greyed at once, so the row looks read before the adapter records it.
            view.findViewById<TextView>(R.id.item_msg_title)?.apply {
                setTextColor(Color.parseColor("#888888"))
            }
            (adapter.getItem(position) as IMessage).apply {
                this@MessageAllFragment.adapter.remarkMessage(this)
                // Message types 1 and 2 use the matching tab name as the page title. Any other
                // type uses the generic details string.
                MFWebViewActivity.start(
                    hostContext,
                    if (msgType in 1..2) tabName[msgType] else hostContext.getString(R.string.msg_details),
                    url
                )
            }
        }
        // Reaching the list end asks the presenter for the next page of the same category.
        adapter.setOnLoadMoreListener({
            presenter?.loadMore(type)
        }, findViewById(Ids.ViewIds.message_recycler))
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.message_swipe)!!.setOnRefreshListener {
            presenter?.loadData(type)
        }
    }

    override fun initData() {
        // Posting defers the work until the layout is attached, so the spinner can show. The first
        // page is then requested.
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.message_swipe)!!.post {
            findViewById<SwipeRefreshLayout>(Ids.ViewIds.message_swipe)!!.isRefreshing = true
            presenter?.loadData(type)
        }

    }

    override fun createPresenter(): MessageAllPresenter? = MessageAllPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_message


    /**
     * A first page replaces the whole list. A page shorter than limit ends paging: with a limit of
     * 20 and 12 items back, load-more stops.
     */
    override fun onLoadSuccessful(data: List<IMessage>, limit: Int) {
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.message_swipe)!!.isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * A later page is appended, and the same short-page rule ends paging.
     */
    override fun onAppendData(data: List<IMessage>, limit: Int) {
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.message_swipe)!!.isRefreshing = false
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * Only code -1 shows a toast. Any other code just marks the load-more footer as failed.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        findViewById<SwipeRefreshLayout>(Ids.ViewIds.message_swipe)!!.isRefreshing = false
        //刷新失败
        adapter.loadMoreFail()

        when (code) {
            -1 -> {
                ToastUtils.showToast(this, R.string.not_found_service)
            }
        }
    }

}
