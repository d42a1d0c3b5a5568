/*
 * Shows a pageable list of listed traders and reloads it from ListedPresenter whenever the
 * account, search text, filter or swipe gesture changes. Each load first turns on the swipe
 * spinner, and often clears the rows, then calls a loadData or loadMore overload. The presenter
 * answers through onLoadDataSuccess, onLoadMoreSuccess or onLoadFailed, and each of these stops
 * the spinner. The filter screen is opened through the presenter and started for result with code
 * 144. Its chosen values come back in onActivityResult and trigger a filtered reload.
 */
package net.lannevio.copymaster.deal

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter

import kotlinx.android.synthetic.main.fragment_listed.*

import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.listed.FollowTraderActivity
import net.lannevio.copymaster.activity.listed.ListedIssueActivity
import net.lannevio.copymaster.activity.listed.TraderActivity
import net.lannevio.copymaster.adapter.listed.ListedAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.ListedView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.ListedItem
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.presenter2.ListedPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class ListedFragment : EventBusFragment<ListedPresenter>(), ListedView {
    /**
     * Account id seen at the last account-driven reload, so initData reloads only when the
     * logged-in account differs from it.
     */
    private var beforeAccount = ""
    override fun initData() {
        //添加切换账户逻辑，判断账户是否发生变刷新列表
        val app = App.getInstance()
        val newAccount = app.loginParam
        // A null loginParam leaves both this field and the list unchanged.
        if ((newAccount != null && beforeAccount != newAccount!!.accountId)) {
            beforeAccount = newAccount!!.accountId
            //切换了新的账户刷新列表
            mvpPresenter?.loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_listed
    }

    override fun initView() {
        listed_recycler.layoutManager = LinearLayoutManager(context)
        // This first access to the lazy adapter creates it.
        listed_recycler.adapter = adapter
        listed_recycler.itemAnimator = DefaultItemAnimator()
        adapter.bindToRecyclerView(listed_recycler)
        // Load-more stays off while the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The next page arrives in onLoadMoreSuccess, or in onLoadFailed on error.
                mvpPresenter?.loadMore()
            }
        }, listed_recycler)
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataItem = adapter.getItem(position)
            // Only ListedItem rows open the trader page; any other item is ignored.
            if (dataItem is ListedItem) {
                TraderActivity.launch(hostContext, dataItem.traderId, dataItem.company)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_listed_follow -> {
                    // Unchecked cast; it throws if the clicked row is not a ListedItem.
                    val dataItem = adapter.getItem(position) as ListedItem
                    val app = App.getInstance()
                    val isLogin = app.isLoggedIn
                    if (isLogin) {//登录直接跳转关注界面
                        FollowTraderActivity.start(hostContext, dataItem.traderId)
                    } else {//未登录先跳转到登录界面
                        //跳转登录页面
                        LogInActivity.LAUNCHER.start(hostContext, 1)
                    }
                }
            }
        }
        listed_issue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The tag holds the time of the last accepted click in ms, and a click within 300
                // ms of it is dropped. For example, a click at 1000 is stored, a click at 1200 is
                // below 1300 and ignored, and a click at 1400 passes. A missing tag counts as 0,
                // so the first click always passes.
                val beforeTm = v.tag?.toString()?.toLong() ?: 0L
                val nowTm = System.currentTimeMillis()
                if (nowTm < beforeTm + 300) return
                v.tag = nowTm
                startActivity(Intent(hostContext, ListedIssueActivity::class.java))
            }
        })
        listed_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same 300 ms guard, with its own tag, so the two buttons are throttled
                // independently.
                val beforeTm = v.tag?.toString()?.toLong() ?: 0L
                val nowTm = System.currentTimeMillis()
                if (nowTm < beforeTm + 300) return
                v.tag = nowTm
                // The presenter builds the filter intent and hands it back through
                // onGotoWhereFilter.
                mvpPresenter?.gotoWhereFilter(hostContext)
            }
        })
        listed_search.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = listed_search.text.toString()
                    // An empty query changes nothing and triggers no load.
                    if (TextUtils.isEmpty(text)) return false
                    listed_swipe.isRefreshing = true
                    // Old rows are cleared so they don't show while the search runs.
                    adapter.setNewData(null)
                    // The four filter arguments are empty and the query goes in the fifth
                    // position.
                    mvpPresenter?.loadData("", "", "", "", text)
                    //显示取消按钮，并隐藏筛选按钮
                    listed_filter.visibility = View.INVISIBLE
                    listed_cancel.visibility = View.VISIBLE
                }
                // Both branches return false, so the action is not reported as consumed.
                return false
            }
        })
        listed_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Restores the unfiltered, unsearched list; unlike a search, the old rows stay
                // visible until new data arrives.
                listed_cancel.visibility = View.GONE
                listed_filter.visibility = View.VISIBLE
                listed_search.setText("")
                listed_swipe.isRefreshing = true
                mvpPresenter?.loadData("", "", "", "", "")
            }
        })
        listed_swipe.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        listed_swipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mvpPresenter?.loadData()
            }
        })
        // Posted to the view's queue, so the first load runs after initView has finished.
        listed_swipe.post(object : Runnable {
            override fun run() {
                listed_swipe.isRefreshing = true
                mvpPresenter?.loadData()
            }
        })
        //添加开关控制显示
        if (App.getInstance().listedIssueEnabled) {
            listed_issue.visibility = View.VISIBLE
        } else {
            listed_issue.visibility = View.GONE
        }
    }

    /**
     * Every failure stops the spinner and marks load-more failed. Code -1 shows a fixed message,
     * code 1 shows the server text (msg must not be null), and other codes show nothing.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        listed_swipe.isRefreshing = false
        adapter.loadMoreFail()
        when (code){
            -1-> ToastUtils.show(this,R.string.not_found_service)
            1-> ToastUtils.show(this,msg!!)
        }
    }

    override fun onLoadDataSuccess(
        data: java.util.ArrayList<ListedItem>,
        limit: Int
    ) {
        listed_swipe.isRefreshing = false
        // A fresh load replaces all rows.
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // A short page means no more data. For example, with limit 20 and 12 rows returned,
        // load-more ends and its footer is hidden.
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun onLoadMoreSuccess(
        data: java.util.ArrayList<ListedItem>,
        limit: Int
    ) {
        listed_swipe.isRefreshing = false
        // A page from load-more is appended after the existing rows.
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun createPresenter(): ListedPresenter? {
        return ListedPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 144 matches the request code used in onGotoWhereFilter; any missing extra becomes an
        // empty string.
        if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            val balance = data?.getStringExtra("LISTED_FILTER_BALANCE") ?: ""
            val huiChe = data?.getStringExtra("LISTED_FILTER_HUI_CHE") ?: ""
            val weeks = data?.getStringExtra("LISTED_FILTER_WEEKS") ?: ""
            val winRate = data?.getStringExtra("LISTED_FILTER_WIN_RATE") ?: ""
            listed_swipe.isRefreshing = true
            adapter.setNewData(null)
            // Positional order is winRate, huiChe, weeks, balance, which differs from the order
            // the extras are read in.
            mvpPresenter?.loadData(winRate, huiChe, weeks, balance, isFilter = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Event bus messages are ignored by this screen.
     */
    override fun onUpdateDataNews(data: MessageEvent<*>) {
    }

    override fun onGotoWhereFilter(intent: Intent) {
        startActivityForResult(intent, 144)
    }

    /**
     * One adapter per fragment, created on first use in initView.
     */
    private val adapter: ListedAdapter by lazy { ListedAdapter() }
}
