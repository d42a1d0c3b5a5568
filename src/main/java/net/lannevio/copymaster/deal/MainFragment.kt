/*
 * Drives the app's home screen as the MVP view for MainHomePresenter: initView wires the controls
 * and asks the presenter for banners and products, initData asks for masters, and the presenter
 * answers through loadTopBar, onLoadProduct, loadMasters, loadGuideView, loadGiftView and
 * loadLiveVideo. Pull-to-refresh repeats all three loads, and onLoadSuccess or onLoadFailed end
 * the refresh animation. The top banner pages itself through a Handler message chain, gated by
 * bannerIsAutoCycle, which onHiddenChanged switches off and on. EventBus events reach
 * onUpdateDataNews, which sends price ticks to the presenter; the presenter then calls
 * onUpdateProduct, which targets one of the product adapters built in onLoadProduct.
 */
package net.lannevio.copymaster.deal

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.handmark.pulltorefresh.library.PullToRefreshScrollView
import com.handmark.pulltorefresh.library.internal.ObservableScrollView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.lannevio.copymaster.activity.EconomicsNewsActivity
import net.lannevio.copymaster.activity.NewsCalendarActivity
import net.lannevio.copymaster.activity.me.CreateExpAccountActivity
import net.lannevio.copymaster.activity.web.GuideActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.activity.web.WebVideoActivity
import net.lannevio.copymaster.adapter.home.BannerPagerAdapter
import net.lannevio.copymaster.adapter.home.HomeMasterAdapter
import net.lannevio.copymaster.adapter.home.HomeProductAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.MainHomeView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.Banner
import net.lannevio.copymaster.bean.HomeMaster
import net.lannevio.copymaster.bean.HomeProduct
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.group_news.group.ChatGroupActivity
import net.lannevio.copymaster.live.dialog.ClickListener
import net.lannevio.copymaster.presenter2.MainHomePresenter
import net.lannevio.copymaster.util.dialog.NoticeDialog
import net.lannevio.copymaster.util.NotifyTipPrefs
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.util2.DisplayUnits
import net.lannevio.marketmaster.appdemo.mt4.R

import org.greenrobot.eventbus.EventBus

class MainFragment
    : EventBusFragment<MainHomePresenter>(), MainHomeView {

    // Index of the banner page most recently shown by the auto-cycle; onHiddenChanged resumes the
    // chain from this page rather than from page 0.
    private var bannerCurrentPosition = 0
    // Gate for the banner message chain: handleMessage moves the pager and queues the next message
    // only while this is true. It starts false and only onHiddenChanged sets it.
    private var bannerIsAutoCycle = false
    // Rounded corners of radius 5 with every variant kept in Glide's disk cache; both the gift
    // banner and the live-video background use these options.
    private val glideOptions2 by lazy {
        RequestOptions.bitmapTransform(RoundedCorners(5)).diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    // One ImageView per banner from the latest loadTopBar. Its size is the modulus for the cycle
    // index and decides whether onHiddenChanged restarts cycling.
    private val bannerViews = ArrayList<ImageView>()
    // One adapter per product page, kept in page order so that onUpdateProduct can pick the page
    // adapter by index.
    private val productAdapters by lazy { ArrayList<HomeProductAdapter>() }
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The modulo wraps the counter back to the first page; with 3 banners, a message with
            // what = 3 shows page 0 and what = 5 shows page 2.
            val index = msg.what % bannerViews.size
            // When cycling is off the message is used up and nothing new is queued, so the chain
            // ends here until onHiddenChanged sends a fresh message.
            if (bannerIsAutoCycle) {
                rootView.findViewById<ViewPager>(R.id.home_banner_vp).currentItem = index
                bannerCurrentPosition = index
                // Queues index + 1 four seconds later; the next handleMessage call wraps it with
                // the modulo, so the counter never grows past the banner count.
                sendEmptyMessageDelayed(bannerCurrentPosition + 1, 4000)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_main

    /* *
     * 페이지 초기화
     * */
    override fun initView() {
        rootView.findViewById<TextView>(R.id.top_bar_name).text = getString(R.string.app_name)

        // 스크롤의 높이에 따라 top bar의 alpha값을 바꾼다
        val natView = rootView.findViewById<View>(R.id.top_bar_nav)
        // Both bars start fully transparent to match scroll position 0; the scroll listener below
        // then fades them in.
        natView.alpha = 0f
        val topBarHome = rootView.findViewById<RelativeLayout>(R.id.top_bar_home)
        topBarHome.alpha = 0f
        // Scroll distance over which the bars fade in and the left and right icons fade out.
        val maxHeight = DisplayUnits.dpToPx(116f)

        // 내려서 갱신
        rootView.findViewById<PullToRefreshScrollView>(R.id.home_main_sv).setOnRefreshListener {
            // A refresh reloads all three sections. Each result callback is separate, and the
            // refresh spinner is closed by onLoadSuccess or onLoadFailed.
            mvpPresenter?.loadBanners()
            mvpPresenter?.loadProducts()
            mvpPresenter?.loadMasters()
            // 최근 갱신시간 표시줄이 새롭게 한다
            it.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                resources.getString(
                    R.string.update_time
                ) +
                        ": " + Convert.formatStamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            )
        }
        // refreshableView is cast to ObservableScrollView to get a listener that receives every
        // scroll offset, which drives the top bar fade.
        rootView.findViewById<PullToRefreshScrollView>(R.id.home_main_sv).refreshableView.run {
            (this as ObservableScrollView)
                .setOnObservableScrollViewListener { x: Int, y: Int, odlX: Int, oldY: Int ->
                    if (y <= 0) {
                        // At the top, or when overscrolled past it, the bars are hidden and the
                        // floating icons are fully shown.
                        natView.alpha = 0f
                        topBarHome.alpha = 0f
                        rootView.findViewById<ImageView>(R.id.home_icon_right).alpha = 1f
                        rootView.findViewById<ImageView>(R.id.home_icon_left).alpha = 1f
                    } else if (1 > y || maxHeight <= y) {
                        // Because y <= 0 is handled first, this branch runs only when y >=
                        // maxHeight: the bars are fully shown. The floating icons are also set to
                        // alpha 1 here.
                        natView.alpha = 1f
                        topBarHome.alpha = 1f
                        rootView.findViewById<ImageView>(R.id.home_icon_right).alpha = 1f
                        rootView.findViewById<ImageView>(R.id.home_icon_left).alpha = 1f
                    } else {
                        // Linear fade between the two ends: with maxHeight 300 px and y = 150, the
                        // bars get alpha 0.5 and the icons get 1 - 0.5 = 0.5.
                        natView.alpha = (1f * y / maxHeight)
                        topBarHome.alpha = (1f * y / maxHeight)
                        rootView.findViewById<ImageView>(R.id.home_icon_right).alpha =
                            (1f - y * 1f / maxHeight)
                        rootView.findViewById<ImageView>(R.id.home_icon_left).alpha =
                            (1f - y * 1f / maxHeight)
                    }
                }
        }

        // 왼쪽+ 오른쪽상담기능 클릭처리
        rootView.findViewById<ImageView>(R.id.top_bar_left).setOnClickListener {
            // checkClick is asked first, and the click is dropped when it returns false; only then
            // is the login state checked.
            if (mvpPresenter!!.checkClick(it)) {
                if (App.getInstance().isLoggedIn()) {
                    // Logged-in users go straight to the group chat; others get the login prompt
                    // instead.
                    ChatGroupActivity.start(activity)
                } else {
                    showTipsLoginDialog()
                }
            }
        }
        // Floating icon that repeats the top-bar left action, so both stay usable while the bar
        // fades in and out.
        rootView.findViewById<ImageView>(R.id.home_icon_left).setOnClickListener {
            if (mvpPresenter!!.checkClick(it)) {
                if (App.getInstance().isLoggedIn()) {
                    ChatGroupActivity.start(activity)
                } else {
                    showTipsLoginDialog()
                }
            }
        }
        // Online service opens whatever the login state; unlike the chat entry, checkClick is not
        // consulted here.
        rootView.findViewById<ImageView>(R.id.top_bar_right).setOnClickListener {
            GuideActivity.startOnlineService(mContext)
        }
        rootView.findViewById<ImageView>(R.id.home_icon_right).setOnClickListener {
            GuideActivity.startOnlineService(mContext)
        }
        // 뉴스 + 날력각도 APP내부 페이지 이동처리( 새창열기 )
        rootView.findViewById<RelativeLayout>(R.id.home_news)
            .setOnClickListener {
                if (mvpPresenter!!.checkClick(it)) {

                    startActivity(Intent(activity, EconomicsNewsActivity::class.java))
                }

            }
        // 500ms 안의 중복 클릭은 무시한다
        rootView.findViewById<RelativeLayout>(R.id.home_calendar).setOnClickListener {
            // The view's tag holds the time of the last accepted click in milliseconds; a missing
            // tag counts as 0, so the first click always passes.
            var old = it.tag
            var oldL =
                if (old != null) {
                    (old.toString()).toLong()
                } else {
                    0L
                }
            val newL = System.currentTimeMillis()
            // A second click 300 ms after an accepted one is dropped. The tag is not updated for a
            // dropped click, so the 500 ms window is measured from the last click that went
            // through.
            if ((newL - oldL) < 500) {
                return@setOnClickListener
            }
            // Saved before the activity starts, so quick repeat taps that arrive while it launches
            // are dropped too.
            it.tag = newL


            startActivity(Intent(mContext, NewsCalendarActivity::class.java))
        }
        rootView.findViewById<TextView>(R.id.main_to_reg_guest).setOnClickListener {
            // The guest entry opens registration in mode 2 when guest registration is enabled, and
            // the trial-account screen otherwise.
            if (App.getInstance().guestRegisterEnabled) {
                RegisterActivity.start(mContext, 2)
            } else {
                CreateExpAccountActivity.start(mContext)
            }
        }
        rootView.findViewById<TextView>(R.id.main_to_reg_client).setOnClickListener {
            RegisterActivity.start(mContext)
        }
        // Masters are not loaded here; initData loads them through updateProductList, so the first
        // load is split between the two methods.
        mvpPresenter?.loadBanners()
        mvpPresenter?.loadProducts()
        // 3초 후 알림 권한 안내
        GlobalScope.launch {
            // The notification prompt waits 3 s on a coroutine and then switches to the UI thread,
            // because the dialog must be built and shown there.
            delay(3000)  //延迟3000
            hostActivity.runOnUiThread {
                notif()
            }
        }

        // The App feature flags decide each optional section. Each pair of views (floating icon
        // and top-bar icon, or title and content) is shown or hidden together.
        if (App.getInstance().chatEnabled) {
            rootView.findViewById<ImageView>(R.id.home_icon_left).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.top_bar_left).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ImageView>(R.id.home_icon_left).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.top_bar_left).visibility = View.GONE
        }
        if (App.getInstance().onlineServiceEnabled) {
            rootView.findViewById<ImageView>(R.id.home_icon_right).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.top_bar_right).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ImageView>(R.id.home_icon_right).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.top_bar_right).visibility = View.GONE
        }


        if (App.getInstance().newsEnabled) {
            rootView.findViewById<RelativeLayout>(R.id.home_news).visibility = View.VISIBLE
            rootView.findViewById<RelativeLayout>(R.id.home_calendar).visibility = View.VISIBLE
        } else {
            rootView.findViewById<RelativeLayout>(R.id.home_news).visibility = View.GONE
            rootView.findViewById<RelativeLayout>(R.id.home_calendar).visibility = View.GONE
        }
        if (App.getInstance().mastersEnabled) {
            rootView.findViewById<TextView>(R.id.main_title_master).visibility = View.VISIBLE
            rootView.findViewById<ViewPager>(R.id.home_master_view).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.main_title_master).visibility = View.GONE
            rootView.findViewById<ViewPager>(R.id.home_master_view).visibility = View.GONE
        }


        if (App.getInstance().giftEnabled) {
            rootView.findViewById<TextView>(R.id.home_gift_title).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.main_gift_now).visibility = View.VISIBLE
        } else {
            rootView.findViewById<TextView>(R.id.home_gift_title).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.main_gift_now).visibility = View.GONE
        }

    }

    // Checks the app-wide notification switch, not any single channel.
    private fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled()
    }

    // 알림창
    private fun notif() {
        // The dialog appears only when notifications are off and
        // NotifyTipPrefs.isNotifyTipEnabled() returns false.
        if (isNotificationEnabled()) return
        if (NotifyTipPrefs.isNotifyTipEnabled()) return

        val noticeDialog = NoticeDialog(context)
        noticeDialog.setOnClickListener(object : ClickListener {
            override fun onClickView(v: View?, o: Any?) {
                when (v?.id) {
                    R.id.tv_define -> {
                        try {
                            val intent = Intent()
                            // On API 26 and up the intent targets this app's notification settings
                            // page by package name. On API 25 only extra values are attached.
                            if (Build.VERSION.SDK_INT >= 26) {
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                val appInfo = context?.applicationInfo
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, appInfo?.uid)
                            } else if (Build.VERSION.SDK_INT >= 25) {
                                intent.putExtra("app_package", context?.packageName)
                                intent.putExtra("app_uid", context?.applicationInfo?.uid)
                            }
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", context?.packageName, null)
                            startActivity(intent)
                        }
                    }
                }
            }
        })
        noticeDialog.show()

    }

    // Reloads the masters section, even though its name mentions products; initData and some
    // EventBus codes call it.
    fun updateProductList() {
        mvpPresenter?.loadMasters()
    }

    /* 상단 배너 설정 */
    override fun loadTopBar(banners: List<Banner>?) {
        // Views and dots are cleared before a reload so the pager and the dot group stay the same
        // length. onPageSelected indexes dots by page position. Queued cycle messages are
        // dropped first, so at most one rotation chain runs after the reload.
        handler.removeCallbacksAndMessages(null)
        // Clearing here together with removeAllViews below keeps the list of pages in step with
        // the dots before new banners are added.
        bannerViews.clear()
        rootView.findViewById<RadioGroup>(R.id.home_banner_point).removeAllViews()
        banners?.run {
            forEach {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                ToastUtils.loadImage(imageView, it.imgUrl)
                imageView.setOnClickListener { _ ->
                    GuideActivity.start(mContext, it.title, it.linkUrl)
                }
                bannerViews.add(imageView)

                // Dots are added only when there is more than one banner, so a single banner shows
                // no indicator and does not cycle.
                if (size > 1) {
                    val radioButton = RadioButton(context)
                    radioButton.buttonDrawable = null
                    radioButton.setBackgroundResource(R.drawable.banner_point)
                    rootView.findViewById<RadioGroup>(R.id.home_banner_point).addView(radioButton)
                }
            }
        }

        // 홈 목록의 머리에 나타난다
        rootView.findViewById<ViewPager>(R.id.home_banner_vp).run {
            // A new adapter is set on every reload, so the pager shows exactly the freshly built
            // bannerViews.
            adapter = BannerPagerAdapter(bannerViews)
        }

        if (banners != null && banners.size > 1) {
            rootView.findViewById<ViewPager>(R.id.home_banner_vp)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // The dot with the same index as the page is checked; RadioGroup then unchecks
                    // the previous one.
                    override fun onPageSelected(index: Int) {
                        (rootView.findViewById<RadioGroup>(R.id.home_banner_point).getChildAt(index) as RadioButton)
                            .isChecked = true
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            (rootView.findViewById<RadioGroup>(R.id.home_banner_point).getChildAt(0) as RadioButton).isChecked =
                true
            // Sends page 0 to start the chain. It moves the pager only if bannerIsAutoCycle is
            // already true; otherwise the chain stops at once and onHiddenChanged starts it later.
            handler.sendEmptyMessage(0)
        }
    }

    /* *追单员和卖家 */
    override fun loadMasters(masters: List<HomeMaster>?) {
        // A null list leaves the masters section as it was, including its dots.
        if (masters != null) {
            // Each group returned by splitInto becomes one page shown as a 3-column grid.
            ToastUtils.splitInto(masters, 3)?.run {
                val viewList = ArrayList<RecyclerView>()
                rootView.findViewById<RadioGroup>(R.id.home_master_points).removeAllViews()
                forEach {
                    val recyclerView = RecyclerView(hostActivity)

                    // The lazy delegate is local to each loop pass, so every page gets its own
                    // adapter instance.
                    val masterAdapter by lazy { HomeMasterAdapter(mContext) }

                    recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                    recyclerView.adapter = masterAdapter
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    // bindToRecyclerView and disableLoadMoreIfNotFullPage come after the adapter
                    // is set, so the adapter has a RecyclerView to bind to.
                    masterAdapter.bindToRecyclerView(recyclerView)
                    masterAdapter.disableLoadMoreIfNotFullPage()
                    masterAdapter.setNewData(it)
                    masterAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // The clicked item is read back from the adapter, and its aid opens
                            // the video page.
                            val data = adapter.getItem(position) as HomeMaster
                            WebVideoActivity.start(mContext, data.aid)
                        }
                    })


                    viewList.add(recyclerView)

                    // 바닥위치표시
                    val zeroRadioButton = RadioButton(context)
                    zeroRadioButton.setWidth(Convert.dp2px(mContext, 8f))
                    zeroRadioButton.setHeight(Convert.dp2px(mContext, 8f))
                    zeroRadioButton.buttonDrawable = null
                    zeroRadioButton.setBackgroundResource(R.drawable.master_point)
                    rootView.findViewById<RadioGroup>(R.id.home_master_points)
                        .addView(zeroRadioButton)

                }

                rootView.findViewById<ViewPager>(R.id.home_master_view).run {
                    adapter = BannerPagerAdapter(viewList)
                }

                // The page listener is added only when there are at least two pages to switch
                // between.
                if (viewList.size > 1) {
                    rootView.findViewById<ViewPager>(R.id.home_master_view)
                        .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            override fun onPageSelected(index: Int) {
                                (rootView.findViewById<RadioGroup>(R.id.home_master_points)
                                    .getChildAt(index) as RadioButton).isChecked = true
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }
                        })
                }
                (rootView.findViewById<RadioGroup>(R.id.home_master_points)
                    .getChildAt(0) as RadioButton).isChecked = true
            }
        }
    }

    // The list is expected to hold at least one banner, since both first() and last() are read.
    // With exactly one banner, both slots show it.
    override fun loadGuideView(banners: List<Banner>) {
        if (App.getInstance().guideEnabled) {

            banners.first().let { banner ->
                ToastUtils.loadImage(rootView.findViewById(R.id.main_guide_left), banner.imgUrl)
                (rootView.findViewById<ImageView>(R.id.main_guide_left)).setOnClickListener {
                    GuideActivity.start(mContext, banner.title, banner.linkUrl)
                }
            }
            banners.last().let { banner ->
                ToastUtils.loadImage(
                    rootView.findViewById(R.id.main_guide_right),
                    banner.imgUrl
                )
                (rootView.findViewById<ImageView>(R.id.main_guide_right)).setOnClickListener {
                    GuideActivity.start(mContext, banner.title, banner.linkUrl)
                }
            }
        } else {
            // With guides disabled, the title and both guide images are hidden, along with the
            // views main_guide_7 and main_guide_8.
            rootView.findViewById<ImageView>(R.id.main_guide_left).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.main_guide_right).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.home_guide_title).visibility = View.GONE
            rootView.findViewById<View>(R.id.main_guide_7).visibility = View.GONE
            rootView.findViewById<View>(R.id.main_guide_8).visibility = View.GONE

        }
    }

    // Hiding stops the banner chain at its next message. Showing restarts it from the page saved
    // in bannerCurrentPosition, but only when there are at least two banners.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            bannerIsAutoCycle = false
        } else if (bannerViews.size > 1) {
            bannerIsAutoCycle = true
            handler.sendEmptyMessage(bannerCurrentPosition)
        }
    }

    override fun initData() {
        updateProductList()
    }

    // Pending cycle messages are removed before teardown, so no queued message reaches the pager
    // after the fragment is destroyed.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // 귀속프리즌테이션파타
    override fun createPresenter(): MainHomePresenter? {
        return MainHomePresenter(this)
    }

    // Code -1 and code 1 each show their own toast, and any other code fails silently. The refresh
    // spinner is closed in every case.
    override fun onLoadFailed(code: Int, msg: String?) {
        if (code == -1) {
            ToastUtils.showToast(this, R.string.not_found_service)
        } else if (code == 1) {
            ToastUtils.showToast(this, R.string.tips_not_found_master)
        }

        rootView.findViewById<PullToRefreshScrollView>(R.id.home_main_sv).onRefreshComplete()
    }

    // Each group from splitInto becomes a 3-column grid page. The adapters are stored in the same
    // order as the pages, so index n in productAdapters is page n.
    override fun onLoadProduct(product: List<HomeProduct>) {
        ToastUtils.splitInto(product, 3).run {
            val viewList = ArrayList<RecyclerView>()
            // Cleared before rebuilding so that old adapters cannot receive updates from
            // onUpdateProduct after the pages are replaced.
            productAdapters.clear()
            forEach {
                val recyclerView = RecyclerView(hostActivity)
                val adapter = HomeProductAdapter(mContext)

                adapter.setData(it)

                recyclerView.layoutManager = GridLayoutManager(mContext, 3)
                recyclerView.adapter = adapter
                recyclerView.itemAnimator = DefaultItemAnimator()

                viewList.add(recyclerView)
                productAdapters.add(adapter)

            }

            // 배열을 새롭게 할 때
            rootView.findViewById<ViewPager>(R.id.home_product_vp).run {
                // Setting a new pager adapter drops the pages from the previous load.
                adapter = BannerPagerAdapter(viewList)
            }
        }
    }

    override fun onLoadSuccess() {
        rootView.findViewById<PullToRefreshScrollView>(R.id.home_main_sv).onRefreshComplete()
    }

    // The gift image is loaded with rounded corners, and a tap opens that banner's link.
    override fun loadGiftView(banner: Banner) {
        // 보상상품분류 배너를 보여주다
        Glide.with(mContext).load(banner.imgUrl).apply(glideOptions2)
            .into(rootView.findViewById<ImageView>(R.id.main_gift_now))
        rootView.findViewById<ImageView>(R.id.main_gift_now).setOnClickListener {
            GuideActivity.start(
                mContext, banner.title, banner.linkUrl
            )
        }
    }

    // 총 화면배너
    override fun loadLiveVideo(banner: Banner) {
        // Loaded with the same rounded, disk-cached options as the gift banner.
        Glide
            .with(mContext)
            .load(banner.imgUrl)
            .apply(glideOptions2)
            .into(rootView.findViewById<ImageView>(R.id.main_showing_bg))
        rootView.findViewById<ImageView>(R.id.main_showing_bg).setOnClickListener {
            // A tap does not navigate here; it posts event code 51 on the default EventBus for
            // subscribers elsewhere in the app.
            EventBus.getDefault().post(MessageEvent(51, ""))
        }
    }

    override fun onUpdateDataNews(data: MessageEvent<*>) {
        // For code 10, msg must be a RecievePriceTick; the presenter applies it and then reports
        // changed items through onUpdateProduct.
        if (data.code == 10) {
            // 1.시세의 업데이트 부분
            mvpPresenter?.updatePrice(data.msg as RecievePriceTick)
        } else if (data.code == 65 || data.code == 80 || data.code == 82) {
            // Codes 65, 80 and 82 reload the masters section; any other code is ignored.
            updateProductList()
        }
    }

    override fun onUpdateProduct(position: Int, product: HomeProduct) {
        // position indexes the per-page adapter list built in onLoadProduct, so it must be below
        // the page count of the latest product load.
        productAdapters[position].updateItem(product)
    }

}
