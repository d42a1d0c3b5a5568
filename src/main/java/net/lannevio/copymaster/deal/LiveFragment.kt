/*
 * Shows a list of live and replay videos with pull-to-refresh and paging, topped by an image
 * banner that can advance by itself. On start it asks the presenter for banners and the first
 * page. The presenter answers through the LiveListView callbacks here, and onLoadLivingByPlay
 * passes its list straight back to the presenter's loadReplayList. Banner images and their
 * indicator dots are rebuilt together, so index i of each belongs to the same banner. A Handler
 * message chain moves the pager every four seconds while bannerIsAutoCycle is true, and hiding or
 * showing the fragment turns that chain off or on.
 */
package net.lannevio.copymaster.deal

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import java.util.ArrayList

import kotlinx.android.synthetic.main.frgament_live.*
import net.lannevio.copymaster.activity.play.PlayListActivity
import net.lannevio.copymaster.activity.play.TXVideoPlayerActivity
import net.lannevio.copymaster.activity.play.VideoLiveActivity
import net.lannevio.copymaster.activity.web.GuideActivity
import net.lannevio.copymaster.adapter.home.BannerPagerAdapter
import net.lannevio.copymaster.adapter.live.LiveAdapter
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.LiveListView
import net.lannevio.copymaster.basic.loadImage
import net.lannevio.copymaster.basic.toast
import net.lannevio.copymaster.bean.Banner
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.VideoData
import net.lannevio.copymaster.presenter2.LivePresenter
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

//直播
class LiveFragment : EventBusFragment<LivePresenter>(), LiveListView {
    /**
     * Holds the banner ImageViews, not fragments. Its size is the modulus the handler uses to wrap
     * page numbers.
     */
    private val fragments = ArrayList<ImageView>()
    /**
     * The last page the handler moved to, so showing the fragment again resumes from there.
     */
    private var bannerCurrentPosition = 0
    /**
     * The handler only moves the pager and reschedules while this is true. Only
     * onHiddenChanged(false) sets it, and only when there is more than one banner.
     */
    private var bannerIsAutoCycle = false
    private val adapter by lazy { LiveAdapter(ArrayList()) }

    override fun createPresenter(): LivePresenter? {
        return LivePresenter(this)
    }

    override fun initView() {
        live_swipe.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        live_swipe.setOnRefreshListener { mvpPresenter?.getLiveList() }
        live_recycler.layoutManager = LinearLayoutManager(context)
        live_recycler.adapter = adapter
        live_recycler.itemAnimator = DefaultItemAnimator()
        adapter.bindToRecyclerView(live_recycler)
        adapter.setOnLoadMoreListener({ mvpPresenter?.getMoreLiveList() }, live_recycler)
        // A liveStatus of 1 opens the live player and 2 opens the replay player by file name. Any
        // other status does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as VideoData
            when (data.liveStatus) {
                1 ->  // 正在直播
                    VideoLiveActivity.start4(
                        hostActivity,
                        data
                    )
                2 ->  // 回看
                    TXVideoPlayerActivity.start(
                        hostContext, data.fileName, data.title,
                        data.viewImg
                    )
            }
        }
        top_bar_left.setOnClickListener { v: View? ->
            PlayListActivity.start(
                hostContext
            )
        }
        mvpPresenter?.loadBanner();
        // Posted to the view's queue so the spinner is switched on after layout, just before the
        // first page is requested.
        live_swipe.post(Runnable {
            live_swipe.isRefreshing = true
            mvpPresenter?.getLiveList()
        })
    }

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // msg.what carries the wanted page, and the modulo wraps it. For example, with 3
            // banners a what of 3 gives page 0.
            val index = msg.what % fragments.size
            if (bannerIsAutoCycle) {
                live_header_banner.setCurrentItem(index)
                bannerCurrentPosition = index
                // Each message schedules the next page, so a single chain keeps the banner
                // cycling. Once the flag is false, no new message is sent and the chain ends.
                sendEmptyMessageDelayed(bannerCurrentPosition + 1, 4000)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            bannerIsAutoCycle = false
        } else {
            if (fragments.size > 1) {
                bannerIsAutoCycle = true
                // Restarts the chain at the page it stopped on.
                handler.sendEmptyMessage(bannerCurrentPosition)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frgament_live
    }

    override fun onDestroyView() {
        // Clears pending banner messages so the handler does not reach the pager after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onLoadBanner(banners: List<Banner>) {
        // The banner area is only ever made visible here, never hidden, even when the list is
        // empty.
        if (!banners.isEmpty()) {
            live_header_banner_layout.visibility = View.VISIBLE
        }
        // Images and dots are cleared together so their indexes stay aligned when banners reload.
        fragments.clear()
        live_header_banner_point.removeAllViews()
        for (banner in banners) {
            val imageView = ImageView(hostContext)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.loadImage(banner.imgUrl)
            imageView.setOnClickListener { view: View? ->
                GuideActivity.start(
                    hostContext, banner.title, banner.linkUrl
                )
            }
            fragments.add(imageView)
            val rb = RadioButton(hostContext)
            rb.setButtonDrawable(0)
            rb.setBackgroundResource(R.drawable.banner_point_round)
            live_header_banner_point.addView(rb)
            // Copies the params of the button just added to give each dot an 8dp right margin.
            val params = RadioGroup.LayoutParams(rb.layoutParams)
            params.setMargins(0, 0, Convert.dp2px(hostContext, 8f), 0)
            rb.layoutParams = params
        }
        live_header_banner.adapter = BannerPagerAdapter(fragments)
        if (fragments.size > 1) {
            // Checks the dot whose index matches the selected page.
            live_header_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val rb = live_header_banner_point.getChildAt(position) as RadioButton
                    rb.isChecked = true
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            (live_header_banner_point.getChildAt(0) as RadioButton).isChecked =
                    true
            // Asks for page 0. This only moves the pager if auto-cycling is already on.
            handler.sendEmptyMessage(0)
        }
    }

    override fun initData() {}
    override fun onLoadFailed(code: Int, msg: String?) {
        live_swipe.isRefreshing = false
        // Code -1 shows a fixed service error. Code 1 shows the server text, which must be
        // non-null. Code 2 marks the load-more footer as failed. Any other code only stops the
        // spinner.
        when (code) {
            -1 -> toast(R.string.not_found_service)
            1 -> toast(msg!!)
            2 -> adapter.loadMoreFail()
        }
    }

    override fun onLoadLivingByPlay(data: ArrayList<VideoData>) {
        mvpPresenter?.loadReplayList(data)
    }

    override fun onLoadLivingReplay(data: ArrayList<VideoData>, limit: Int, playingSize: Int) {
        live_swipe.isRefreshing = false
        if (data.size > 0) {
            // playingSize is stored on the adapter as replayPosition before the list is replaced.
            // An empty result clears the list.
            adapter.replayPosition = playingSize
            adapter.setNewData(data)
        } else {
            adapter.setNewData(null)
        }
        // A page shorter than limit means there is nothing more to load. For example, with limit
        // 10, a page of 7 ends paging and a page of 10 keeps it open.
        if (data.size < limit) {
            adapter.loadMoreComplete()
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun onShowMoreLiveList(data: ArrayList<VideoData>, limit: Int) {
        // Appends to the current list instead of replacing it, and applies the same
        // shorter-than-limit rule to end paging.
        adapter.addData(data)
        if (data.size < limit) {
            adapter.loadMoreEnd(true)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {}
}
