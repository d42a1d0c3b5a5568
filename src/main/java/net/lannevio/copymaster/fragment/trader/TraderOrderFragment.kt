/*
 * Shows one trader's orders in a RecyclerView with two tabs and load-more paging. newInstance
 * stores the trader id in the arguments, and the fragment reads it lazily. The presenter loads the
 * orders and reports back through onLoadData to replace the list, onLoadMoreData to append to it,
 * or onLoadFailed. Switching tabs clears the list, sets adapter.type to 1 or 2, and reloads with
 * the matching type string.
 */
package net.lannevio.copymaster.fragment.trader

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_trader_order.*

import net.lannevio.copymaster.adapter.listed.OrderAdapter
import net.lannevio.copymaster.basic.BaseFragment
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.TraderOrderView
import net.lannevio.copymaster.bean.TraderOrder
import net.lannevio.copymaster.presenter.trader.TraderOrderPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 专家订单列表
 */
class TraderOrderFragment : IFragment<TraderOrderPresenter>(), TraderOrderView {

    companion object {

        private const val ARGS_TYPE_KEY = "ARGS_TYPE"

        /**
         * Use this factory so the arguments carry the id. Otherwise traderId falls back to its
         * default.
         */
        fun newInstance(uid: String): BaseFragment {
            val instance = TraderOrderFragment()
            val args = Bundle()
            args.putString(ARGS_TYPE_KEY, uid)
            instance.arguments = args
            return instance
        }

    }


    /**
     * Lazy, so the arguments are read on first use, after they have been set. The value then stays
     * fixed for the fragment's lifetime.
     */
    private val traderId: String by lazy {
        arguments?.getString(ARGS_TYPE_KEY) ?: ""
    }


    private val adapter: OrderAdapter by lazy { OrderAdapter() }


    override fun getLayoutId(): Int = R.layout.fragment_trader_order

    @SuppressLint("SetTextI18n")
    override fun initView() {
        //初始化adapter
        ft2_recycler.layoutManager = LinearLayoutManager(context)
        ft2_recycler.adapter = adapter
        ft2_recycler.itemAnimator = DefaultItemAnimator()
        // The adapter is bound to the list before the load-more settings are applied. Those
        // settings act on the bound RecyclerView.
        adapter.bindToRecyclerView(ft2_recycler)
        adapter.disableLoadMoreIfNotFullPage()
        // Passes only traderId. The current tab's type is not included in this call.
        adapter.setOnLoadMoreListener({
            presenter?.loadFollowerOrdersMoreData(traderId)
        }, ft2_recycler)


        //切換事件
        ft2_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Clears the old rows so the previous tab's orders are not shown while loading.
                // The type is set before the request so incoming rows render for the new tab.
                R.id.ft2_group_left -> {
                    showLoading()
                    adapter.setNewData(null)
                    adapter.type = 1
                    presenter?.loadFollowerOrders(traderId, "1")
                }
                R.id.ft2_group_right -> {
                    showLoading()
                    adapter.setNewData(null)
                    adapter.type = 2
                    presenter?.loadFollowerOrders(traderId, "2")
                }
            }
        }
    }

    /**
     * The first load uses type 1, matching the left tab, and passes no type string to the
     * presenter.
     */
    override fun initData() {
        adapter.type = 1
        presenter?.loadFollowerOrders(traderId)
    }

    override fun createPresenter(): TraderOrderPresenter? = TraderOrderPresenter(this)

    /**
     * loadMore的狀態下
     */
    override fun onLoadMoreData(data: ArrayList<TraderOrder>, limit: Int) {
        // Appends the page and marks loading done. A short page, for example 7 rows when limit is
        // 10, ends paging so no further request fires.
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * refresh
     */
    override fun onLoadData(data: ArrayList<TraderOrder>, limit: Int) {
        // Replaces all rows and applies the same short-page rule as onLoadMoreData.
        hideLoading()
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) adapter.loadMoreEnd(true)
    }

    /**
     * Every failure stops the spinner and the load-more footer. Only code -1, which shows a fixed
     * string, and code 1, which shows the message, produce a toast, and code 1 requires a non-null
     * msg.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoading()
        adapter.loadMoreFail()
        when(code){
            -1->{
                ToastUtils.showToast(this, R.string.not_found_service)
            }
            1->{
                ToastUtils.showToast(this, msg!!)
            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
