/*
 * Lists the wallet records of one type, with pages loaded as the user scrolls. The type comes from
 * the fragment arguments and is passed to every presenter call and to the detail screen. The
 * presenter delivers data through showWalletRecords and appendWalletRecords, and errors through
 * onLoadFailed. There is no swipe refresh, so the first load happens only in initData.
 */
package net.lannevio.copymaster.fragment

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.activity.wallet.WalletRecordDetailActivity
import net.lannevio.copymaster.adapter.wallet.WalletRecordAdapter
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.WalletRecordView
import net.lannevio.copymaster.bean.WalletRecord
import net.lannevio.copymaster.presenter.wallet.WalletRecordPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 钱包记录列表fragment
 */
class WalletRecordFragment : IFragment<WalletRecordPresenter>(), WalletRecordView {

    companion object {

        /**
         * Bundle key that newInstance writes the record type under and that `type` reads back.
         */
        private const val typeKey = "WALLET_RECORD_TYPE"

        fun newInstance(type: Int): WalletRecordFragment =
            WalletRecordFragment().also {
                it.arguments = Bundle().apply {
                    putInt(typeKey, type)
                }
            }
    }

    /**
     * It falls back to 0 when the fragment has no arguments or the key is absent.
     */
    private val type by lazy {
        arguments?.getInt(typeKey) ?: 0
    }

    private val adapter by lazy { WalletRecordAdapter() }


    override fun initView() {
        findViewById<RecyclerView>(Ids.ViewIds.recycler)!!.layoutManager = LinearLayoutManager(hostContext)
        findViewById<RecyclerView>(Ids.ViewIds.recycler)!!.adapter = adapter
        findViewById<RecyclerView>(Ids.ViewIds.recycler)!!.itemAnimator=DefaultItemAnimator()
        // The detail screen receives the fragment's record type together with the tapped record.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as WalletRecord
            WalletRecordDetailActivity.start(hostContext, type, item)
        }

        adapter.bindToRecyclerView(findViewById(Ids.ViewIds.recycler))
        adapter.disableLoadMoreIfNotFullPage()
        // Scrolling to the end asks the presenter for the next page of the same type.
        adapter.setOnLoadMoreListener(
            {
                presenter?.loadMore(type)
            }, findViewById(Ids.ViewIds.recycler)
        )
    }

    override fun initData() {
        // The first load goes through loadWalletRecord, not loadMore.
        presenter?.loadWalletRecord(type)
    }

    override fun createPresenter(): WalletRecordPresenter? = WalletRecordPresenter(this)

    override fun getLayoutId(): Int = R.layout.fragment_recycler

    /**
     * Adds records to whatever the adapter already holds. Fewer items than limit ends paging: with
     * a limit of 10 and 7 records, load-more stops.
     */
    override fun showWalletRecords(data: ArrayList<WalletRecord>, limit: Int) {
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * Replaces the adapter's whole list with data, then applies the same short-page rule.
     */
    override fun appendWalletRecords(data: List<WalletRecord>, limit: Int) {
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    /**
     * Code -1 shows a fixed string, and code 1 shows the presenter's message, which must be
     * non-null here. Any other code only marks the footer as failed.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        adapter.loadMoreFail()
        when (code) {
            -1 -> {
                ToastUtils.showToast(this, R.string.not_found_service)
            }
            1 -> {
                ToastUtils.showToastText(this, msg!!)
            }
        }
    }
}
