/*
 * Shows a trader's followers as a paged list, with a radio group that switches between all
 * followers and real followers. The trader id comes from the arguments that newInstance sets, and
 * initData asks the presenter for the first page. The presenter reports back through
 * onLoadFollowers, onLoadFollowersMore or onLoadFailed. Those callbacks fill the adapter and
 * update its load-more state.
 */
package net.lannevio.copymaster.fragment.trader

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_trader_follower.*
import net.lannevio.copymaster.adapter.listed.FollowerAdapter
import net.lannevio.copymaster.basic.BaseFragment
import net.lannevio.copymaster.basic.FollowerView
import net.lannevio.copymaster.basic.IFragment
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.TraderFollower
import net.lannevio.copymaster.presenter.trader.FollowerPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

//拷贝者-交易者-粉丝
class FollowerFragment : IFragment<FollowerPresenter>(),
    FollowerView {

    companion object {
        private const val argsTypeKey = "ARGS_TYPE"

        /**
         * Stores uid under the argument key, where traderId reads it lazily after the fragment is
         * attached.
         */
        fun newInstance(uid: String): BaseFragment {
            return FollowerFragment().apply {
                arguments = Bundle().apply {
                    putString(argsTypeKey, uid)
                }
            }
        }
    }

    private val adapter by lazy { FollowerAdapter() }

    /**
     * Falls back to an empty id when no arguments were set.
     */
    private val traderId by lazy { arguments?.getString(argsTypeKey) ?: "" }

    override fun initView() {
        ft3_recycler.layoutManager = LinearLayoutManager(context)
        ft3_recycler.adapter = adapter
        ft3_recycler.itemAnimator = DefaultItemAnimator()

        adapter.bindToRecyclerView(ft3_recycler)
        adapter.disableLoadMoreIfNotFullPage()
        // Reaching the list end asks the presenter for the next page of the same trader.
        adapter.setOnLoadMoreListener({
            presenter?.loadTraderFollowersMore(traderId)
        }, ft3_recycler)

        ft3_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.ft3_all -> {//全部
                    showLoading()
                    // The second argument selects the filter: 0 here for all followers, 1 below
                    // for real ones.
                    presenter?.loadTraderFollowers(
                        traderId, 0
                    )
                }
                R.id.ft3_real -> {//真实跟随者
                    showLoading()
                    presenter?.loadTraderFollowers(
                        traderId, 1
                    )
                }

            }
        }
    }

    override fun initData() {
        // The first load uses the presenter's default filter and shows no loading view.
        presenter?.loadTraderFollowers(traderId)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoading()
        // Any failure also ends the pending load-more.
        adapter.loadMoreFail()
        when (code) {
            -1 -> {//notfound
                ToastUtils.showToastRes(this, R.string.not_found_service)
            }
            1 -> {
                ToastUtils.showToast(this, msg!!)
            }
        }
    }

    override fun onLoadFollowers(data: List<TraderFollower>, limit: Int) {
        hideLoading()
        // Replaces all rows, so a filter change never mixes old and new lists.
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // A short page means no more data, e.g. limit 20 with 12 rows ends paging.
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }

    }

    override fun onLoadFollowersMore(data: List<TraderFollower>, limit: Int) {
        // Appends the next page after the existing rows.
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun createPresenter(): FollowerPresenter? = FollowerPresenter(this)

    override fun getLayoutId() = R.layout.fragment_trader_follower
}
