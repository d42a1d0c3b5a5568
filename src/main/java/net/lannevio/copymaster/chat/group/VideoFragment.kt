/*
 * Shows one user's on-demand videos in a paged list and opens the player when an item is tapped.
 * The user id comes from the arguments written by newInstance, and the adapter and id are created
 * lazily on first use in initViews. The presenter gets this fragment as its view. loadData and the
 * load-more listener ask it for pages, and it answers through showVideos, appendVideos or
 * onLoadFailed. Swipe refresh is styled but disabled, so paging happens only through the adapter's
 * load-more.
 */
package net.lannevio.copymaster.chat.group

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_video.*

import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity
import net.lannevio.copymaster.adapter.live.VideoOnDemandAdapter
import net.lannevio.copymaster.basic.BasePresenterFragment
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.VideoView2
import net.lannevio.copymaster.bean.VideoPlay
import net.lannevio.copymaster.presenter3.VideoPresenter
import net.lannevio.marketmaster.appdemo.mt4.R

class VideoFragment : BasePresenterFragment<VideoPresenter>(), VideoView2 {

    companion object Factory {

        private const val USER_ID_KEY = "VIDEO_USER_ID"

        @JvmStatic
        fun newInstance(userId: String): VideoFragment {
            return VideoFragment().apply {
                // Stores the id under USER_ID_KEY, where userIdLazy reads it back.
                arguments = Bundle().apply { putString(USER_ID_KEY, userId) }
            }
        }
    }

    private val adapterLazy = lazy { VideoOnDemandAdapter(R.layout.item_video_on_demand_rv, ArrayList()) }

    /**
     * Falls back to an empty string when the arguments or the key are missing.
     */
    private val userIdLazy = lazy { arguments?.getString(USER_ID_KEY).orEmpty() }

    override fun getLayoutId2() = R.layout.fragment_video

    override fun initViews() {
        video_swipe.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light
        )
        video_swipe.isEnabled = false
        video_swipe.isRefreshing = false

        val layoutManager = LinearLayoutManager(activity)
        video_recycler.layoutManager = layoutManager
        video_recycler.adapter = adapter
        adapter.bindToRecyclerView(video_recycler)
        // Comes after bindToRecyclerView because the no-argument form works on the bound list.
        adapter.disableLoadMoreIfNotFullPage()
        adapter.setOnLoadMoreListener({ presenter?.getVideoList(userId) }, video_recycler)
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as? VideoPlay ?: return@setOnItemClickListener
            TXVideoPlayerActivity.start(mContext, data.fileName, data.memo, data.viewImg)
        }
    }

    override fun createPresenter(): VideoPresenter? = VideoPresenter(this)

    override fun onLoadFailed(code: Int, message: String?) {
        // Only codes -1, 2 and 3 are handled; every failure still stops the refresh indicator.
        if (code == -1) {
            ToastUtils.showToast(this, R.string.not_found_service)
        }
        if (code == 2) {
            adapter.setNewData(null)
        }
        if (code == 3) {
            adapter.loadMoreFail()
        }
        video_swipe.isRefreshing = false
    }

    override fun showVideos(videos: ArrayList<VideoPlay>, pageCount: Int) {
        adapter.addData(videos)
        // A page with fewer items than pageCount is treated as the last one. With pageCount 10, a
        // page of 7 ends load-more, and a page of 10 allows another request.
        if (videos.size < pageCount) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun appendVideos(videos: ArrayList<VideoPlay>, pageCount: Int) {
        // Replaces the whole list instead of adding to it, then settles load-more the same way
        // showVideos does.
        adapter.setNewData(videos)
        if (videos.size < pageCount) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun loadData() {
        presenter?.getMoreVideoList(userId)
    }

    /**
     * The adapter is built on first access, which is in initViews.
     */
    private val adapter: VideoOnDemandAdapter by adapterLazy

    private val userId: String by userIdLazy
}
