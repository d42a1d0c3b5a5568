/*
 * Shows a paged list of live shows and opens a live room when a show may be entered. The presenter
 * is created from this view. initData starts the first load, pull-to-refresh reloads, and the
 * adapter's load-more hook asks the presenter for the next page. The presenter answers through
 * onLoadMyLive (replaces the list), onLoadMoreMyLive (appends) or onLoadFailed, and each of these
 * stops the refresh spinner. The adapter is shared by all of these callbacks and is created lazily
 * on first use in initView.
 */
package net.lannevio.copymaster.activity.play

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.activity_player_list.*
import net.lannevio.copymaster.adapter.live.LiveTableAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ShowListView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.presenter.ShowListPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * List of live shows; opens the live room of a selected show.
 */
class PlayListActivity : BasicMvpActivity<ShowListPresenter>(), ShowListView {

    override fun gotoLiveRoom(livePlay: LivePlay) {
        VideoLiveActivity.start5(this, livePlay)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        player_swipe.isRefreshing = false
        adapter.loadMoreFail()
        // Only failures with code 1 are shown to the user; any other code just stops the spinner
        // and marks load-more as failed.
        if (code == 1) {
            ToastUtils.show(this, msg!!)
        }
    }

    override fun initData() {
        // Posting defers the refresh until the swipe layout has been laid out, so the spinner is
        // visible while the first page loads.
        player_swipe.post {
            player_swipe.isRefreshing = true
            presenter?.loadData()
        }
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.show_list)
        top_bar_back.setOnClickListener { finish() }
        player_recycler.layoutManager = LinearLayoutManager(this)
        player_recycler.adapter = adapter
        player_recycler.itemAnimator = DefaultItemAnimator()
        adapter.setOnItemClickListener { adapterX, viewX, pos ->
            val livePlay = adapterX.getItem(pos) as LivePlay
            val param = App.getInstance().loginParam
            // An expert whose nickname equals the show's userName may enter whatever its status;
            // anyone else only enters a show whose liveStatus is 1, and other clicks do nothing.
            if (param != null && param.expert) {
                // experts may always enter their own live room
                if (livePlay.userName == App.getInstance().loginParam.nickName) {
                    gotoLiveRoom(livePlay)
                    return@setOnItemClickListener
                }
            }
            if (livePlay.liveStatus == 1) {
                gotoLiveRoom(livePlay)
            }
        }
        adapter.bindToRecyclerView(player_recycler)
        adapter.setOnLoadMoreListener({ presenter?.loadMore() }, player_recycler)
        player_swipe.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        player_swipe.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { presenter?.loadData() })
    }

    override fun onLoadMoreMyLive(data: ArrayList<LivePlay>, limit: Int) {
        player_swipe.isRefreshing = false
        adapter.addData(data)
        adapter.loadMoreComplete()
        // A page shorter than limit is taken as the last one: with limit 10 and 7 items returned,
        // loadMoreEnd(true) follows.
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun onLoadMyLive(data: ArrayList<LivePlay>, limit: Int) {
        player_swipe.isRefreshing = false
        // Unlike onLoadMoreMyLive, a fresh load replaces the adapter's data instead of appending
        // to it.
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        }
    }

    override fun onUserIsNotLogin() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_player_list
    }

    override fun createPresenter(): ShowListPresenter {
        return ShowListPresenter(this)
    }

    /**
     * adapter live-list.
     */
    private val adapter by lazy { LiveTableAdapter() }

    companion object {
        /**
         * open.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PlayListActivity::class.java))
        }
    }

}
