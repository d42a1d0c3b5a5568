/*
 * Shows a paged list of capital items fetched by CapitalListPresenter. initData asks for a
 * refresh, and the adapter's load-more listener asks for each next page when the list reaches its
 * end. The presenter passes each page together with its page size limit. showCapitalItems adds the
 * page to the current rows, appendCapitalItems replaces them, and a page shorter than limit ends
 * further loading.
 */
package net.lannevio.copymaster.activity.capital

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.R.id as ViewIds
import net.lannevio.copymaster.adapter.CapitalAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.CapitalListView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.CapitalItem
import net.lannevio.copymaster.capital.presenter.CapitalListPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class CapitalListActivity: BasicMvpActivity<CapitalListPresenter>(), CapitalListView {

    private val adapter by lazy { CapitalAdapter(R.layout.item_capital) }

    override fun showCapitalItems(list: ArrayList<CapitalItem>, limit:Int) {
        adapter.addData(list)
        adapter.loadMoreComplete()
        // With a limit of 20, a page of 12 items is the last one, so load-more is switched off.
        if (list.size < limit) { adapter.loadMoreEnd(true) }
    }

    override fun appendCapitalItems(list: ArrayList<CapitalItem>, limit: Int) {
        adapter.setNewData(list)
        adapter.loadMoreComplete()
        // The same end-of-data test runs after replacing the rows, so a short replacement list
        // also stops paging.
        if (list.size < limit) { adapter.loadMoreEnd(true) }
    }

    override fun initData() {
        presenter?.refresh()
    }

    override fun initView() {
        findViewById<TextView>(ViewIds.top_bar_title).text = getString(R.string.capital_list)
        findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(ViewIds.capital_list_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.capital_list_recycler).adapter = adapter
        findViewById<RecyclerView>(ViewIds.capital_list_recycler).itemAnimator = DefaultItemAnimator()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(ViewIds.capital_list_recycler))
        // Scrolled to its end, the list asks for the next page.
        adapter.setOnLoadMoreListener({ presenter?.loadMore() }, findViewById(ViewIds.capital_list_recycler))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_capital_list
    }

    override fun createPresenter(): CapitalListPresenter? {
        return CapitalListPresenter(this)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        // Only code 1 shows the message; every other failure code is ignored without feedback.
        if (code == 1) {
            ToastUtils.showToast(this, msg!!)
        }
    }

    override fun showFinish(): Boolean {
        return true
    }
}
