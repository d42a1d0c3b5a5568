/*
 * Lists the anchor's shows page by page through MyVideosPresenter, which answers through the
 * ShowListView callbacks. initData starts the first load with the refresh spinner on. Pull to
 * refresh reloads, and reaching the end asks for the next page. Tapping a show asks the presenter
 * to change its live state, and gotoLiveRoom then opens the anchor's room.
 */
package net.lannevio.copymaster.activity.play

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_player_list.*
import net.lannevio.copymaster.adapter.live.MyLiveAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ShowListView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.LivePlay
import net.lannevio.copymaster.live.LiveAnchorActivity
import net.lannevio.copymaster.presenter.MyVideosPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The anchor's own shows; a show not ended goes on air (its state set on the server) and its room
 * opens.
 */
class MyLiveActivity : BasicMvpActivity<MyVideosPresenter>(), ShowListView {

    private val adapter by lazy { MyLiveAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_player_list

    override fun createPresenter(): MyVideosPresenter = MyVideosPresenter(this)

    override fun initView() {
        top_bar_title.text = getString(R.string.my_live)
        top_bar_back.setOnClickListener { finish() }
        player_recycler.layoutManager = LinearLayoutManager(this)
        player_recycler.adapter = adapter
        // Binding the adapter to the list lets its load-more footer follow the scroll position.
        adapter.bindToRecyclerView(player_recycler)
        adapter.setOnItemClickListener { a, _, pos ->
            val livePlay = a.getItem(pos) as LivePlay
            // Tapping a show whose liveStatus is 2 does nothing.
            if (livePlay.liveStatus != 2) presenter?.changeLiveState(livePlay)
        }
        adapter.setOnLoadMoreListener({ presenter?.loadMore() }, player_recycler)
        player_swipe.setOnRefreshListener { presenter?.loadData() }
    }

    override fun initData() {
        player_swipe.isRefreshing = true
        presenter?.loadData()
    }

    override fun gotoLiveRoom(livePlay: LivePlay) {
        // Redraws the rows before the room opens.
        adapter.notifyDataSetChanged()
        LiveAnchorActivity.start(this, livePlay)
    }

    override fun onLoadMyLive(data: ArrayList<LivePlay>, limit: Int) {
        player_swipe.isRefreshing = false
        adapter.setNewData(data)
        adapter.loadMoreComplete()
        // A page shorter than limit is taken as the last one. With limit 20 and 13 shows, the
        // footer ends and no further page is requested.
        if (data.size < limit) adapter.loadMoreEnd(true)
    }

    override fun onLoadMoreMyLive(data: ArrayList<LivePlay>, limit: Int) {
        adapter.addData(data)
        adapter.loadMoreComplete()
        if (data.size < limit) adapter.loadMoreEnd(true)
    }

    override fun onUserIsNotLogin() {
        player_swipe.isRefreshing = false
        // Clears the list.
        adapter.setNewData(null)
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        player_swipe.isRefreshing = false
        adapter.loadMoreFail()
        // Only code 1 with a message shows the server's text; every other failure shows the
        // generic not-found-service text.
        if (code == 1 && msg != null) ToastUtils.show(this, msg) else ToastUtils.show(this, R.string.not_found_service)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyLiveActivity::class.java))
        }
    }
}
