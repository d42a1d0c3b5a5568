/*
 * Shows a trading dashboard with account figures, a list of product quotes and a collapsible mini
 * candle chart. The presenter is asked for data through loadInitData and showAccount and answers
 * through showAccount and showMetalOffers. Event-bus messages, picked by numeric code, then patch
 * single rows or account fields in place. The chart controller is built lazily on first use, and
 * isLoadingChart is set when a row tap starts a chart load and cleared only by hideWaitingView.
 * currentProduct is shared by the row taps, the collapsed title bar, the zoom button and the
 * period selector, which all load or open the chart for that product.
 */
package net.lannevio.copymaster.fragment.state

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.lannevio.chart.library.ChartController
import com.lannevio.chart.library.ChartControllerBuilder
import com.lannevio.chart.library.ChartListener
import com.lannevio.chart.library.ChartType
import com.lannevio.chart.library.MfChartView
import com.lannevio.chart.library.TimePeriod

import net.lannevio.copymaster.Ids
import net.lannevio.copymaster.activity.LogInActivity
import net.lannevio.copymaster.activity.chart.ChartActivity
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.activity.trade.SelectMetalActivity
import net.lannevio.copymaster.activity.web.RegisterActivity
import net.lannevio.copymaster.adapter.ProductStatusAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.EventBusFragment
import net.lannevio.copymaster.basic.MetalOffersView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.MetalOffers
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.presenter2.StatePresenter
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.widget.dialog.HintOfLoveDialog
import net.lannevio.copymaster.widget.dialog.PullDownSelector
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Acts as the presenter's view and as the chart library's listener, so chart callbacks such as
 * onChartLoadError come back to this fragment.
 */
class StateFragment : EventBusFragment<StatePresenter>(), MetalOffersView, ChartListener {
    /**
     * Localized account-type labels filled in initView; initData and event 34 read them, so
     * initView must run first or they stay empty.
     */
    private var tempExp = ""
    private var tempReal = ""
    /**
     * Lazy, so the dialog is created only the first time a trade is tapped while logged out.
     */
    private val dialog: HintOfLoveDialog by lazy { HintOfLoveDialog(hostContext) }
    private val stateAdapter: ProductStatusAdapter by lazy { ProductStatusAdapter() }
    /**
     * Product shown in the mini chart; stays null until a row tap or the collapsed title bar finds
     * a product by symbol.
     */
    private var currentProduct: Product? = null

    /**
     * Set when a row tap starts a chart load and cleared in hideWaitingView; while true, further
     * row taps are ignored.
     */
    private var isLoadingChart: Boolean = false

    /**
     * Built on first access and reads the chart view through requireView(), so it must not be
     * touched before the fragment's view exists.
     */
    private val chartController: ChartController by lazy {

        with(
            ChartControllerBuilder(
                hostActivity,
                requireView().findViewById<MfChartView>(Ids.ViewIds.state_chart_view)
            )
        ) {
            setChartType(ChartType.Candle)
            setListener(this@StateFragment)
            setHost(App.getInstance().chart_host)
            setPort(App.getInstance().chart_port.toInt())
            setShowLegend(false)
            // Hex ARGB literals above the Int range are Long in Kotlin, hence the toInt()
            // conversions.
            setUpColor(0xFF00A275.toInt())
            setDownColor(0xFFF0344A.toInt())
            setGridColor(0xFFE8E8E8.toInt())
            setTextColor(0xFF777777.toInt())
            setHighlightColor(0xFFDE002E.toInt())
            setLineColors(0xFF005AC9.toInt(), 0xFF2C5A94.toInt(), 0xFF332C5A94.toInt())
        }.build()

    }

    override fun initView() {
        tempExp = getString(R.string.exp)
        tempReal = getString(R.string.real)
        requireView().apply {
            // Non-MT4 builds show the extra header span; MT4 builds hide it and rebalance the
            // header to three equal weights by giving ll_header_1 weight 1.
            if (!App.getInstance().isMt4) {
                findViewById<TextView>(Ids.ViewIds.state_temp_span).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(Ids.ViewIds.ll_header).weightSum = 3f
                findViewById<LinearLayout>(Ids.ViewIds.ll_header_1).let {
                    val lp = it.layoutParams as LinearLayout.LayoutParams
                    lp.weight = 1f
                    it.layoutParams = lp
                }
                findViewById<TextView>(Ids.ViewIds.state_temp_span).visibility = View.GONE
            }
            findViewById<RecyclerView>(Ids.ViewIds.state_recycler).layoutManager =
                LinearLayoutManager(hostContext)
            findViewById<RecyclerView>(Ids.ViewIds.state_recycler).adapter = stateAdapter
            (findViewById<RecyclerView>(Ids.ViewIds.state_recycler).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            stateAdapter.bindToRecyclerView(findViewById(Ids.ViewIds.state_recycler))
        }

        // One listener serves every clickable child in a row and branches on the clicked view's
        // id.
        stateAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MetalOffers
            when (view.id) {
                R.id.item_state_metal_lump_sell -> {
                    // A zero buy price makes the tap do nothing, so no order screen opens for a
                    // row without a quote.
                    if (item.buy == 0f) {
                        return@setOnItemChildClickListener
                    }
                    // Trading needs canTrade; a logged-in user gets the order screen for this
                    // symbol, otherwise the login hint is shown once and not stacked while it is
                    // already open.
                    if (App.getInstance().canTrade) {
                        if (App.getInstance().isLoggedIn()) {
                            BourseActivity.start(hostContext, EnOrderType.OP_SELL, item.symbol)
                        } else if (!dialog.isShowing) {
                            dialog.show()
                        }
                    }
                }
                // Same gate as the sell branch, opening the order screen with a buy order type.
                R.id.item_state_metal_lump_buy -> {
                    if (item.buy == 0f) {
                        return@setOnItemChildClickListener
                    }
                    if (App.getInstance().canTrade) {
                        if (App.getInstance().isLoggedIn()) {
                            BourseActivity.start(hostContext, EnOrderType.OP_BUY, item.symbol)
                        } else if (!dialog.isShowing) {
                            dialog.show()
                        }
                    }
                }
                R.id.item_state_chart -> {
                    ChartActivity.start(hostContext, item.symbol)
                }
                R.id.item_state_metal_lump_product,
                R.id.item_state_metal_lump_float -> {
                    // Drops taps while an earlier load is still pending, so overlapping
                    // changeSeries calls are not started.
                    if (isLoadingChart) {
                        return@setOnItemChildClickListener
                    }
                    val chartView = requireView().findViewById<FrameLayout>(Ids.ViewIds.state_mini_chart_layout)
                    // The mini chart layout is set to GONE at the end of initView, so these taps
                    // load nothing until it is made visible.
                    if (chartView.visibility == View.GONE) {
                        return@setOnItemChildClickListener
                    }
                    // If no product matches the symbol, nothing changes and isLoadingChart stays
                    // false.
                    val productIns = ProductRepository.ProductDao.findBySymbol(item.symbol)
                    if (productIns != null) {
                        currentProduct = productIns
                        // The flag is raised before the load starts; if changeSeries throws, the
                        // catch calls hideWaitingView, which lowers it again.
                        isLoadingChart = true
                        try {
                            requireView().findViewById<LinearLayout>(Ids.ViewIds.state_waiting).visibility = View.VISIBLE
                            val cc = chartController
                            // Row taps load five-minute candles, while the collapsed title bar
                            // loads fifteen-minute ones.
                            cc.setChartType(ChartType.Candle)
                            cc.changeSeries(
                                productIns.chartCode,
                                TimePeriod.FiveMinute
                            )

                            requireView().findViewById<TextView>(Ids.ViewIds.state_mc_code).text = productIns.quoteName
                        } catch (e: Exception) {
                            hideWaitingView()
                            ToastUtils.show(this@StateFragment, R.string.error_chart_load_02)
                        }
                    }
                }
            }
        }

        // The footer is inflated without a parent and added after the rows; its empty_no_data area
        // opens the screen for choosing products.
        val footerView = LayoutInflater.from(hostContext).inflate(R.layout.footer_state_set_item, null, false)
        footerView.findViewById<LinearLayout>(R.id.empty_no_data).setOnClickListener {
            startActivity(Intent(hostContext, SelectMetalActivity::class.java))
        }
        stateAdapter.setFooterView(footerView)

        requireView().findViewById<TextView>(Ids.ViewIds.state_type_login).setOnClickListener {
            LogInActivity.LAUNCHER.launch(hostContext)
        }
        // Does nothing for real accounts; for demo accounts it opens login with argument 1.
        requireView().findViewById<TextView>(Ids.ViewIds.state_type_tips1).setOnClickListener {
            if (App.getInstance().isDemoAccount()) {
                LogInActivity.LAUNCHER.launch(hostContext, 1)
            }
        }
        requireView().findViewById<TextView>(Ids.ViewIds.state_register).setOnClickListener {
            RegisterActivity.launcher.start(hostContext)
        }
        requireView().findViewById<TextView>(Ids.ViewIds.state_type_tips2).setOnClickListener {
            RegisterActivity.launcher.start(hostContext)
        }

        // With no rows there is nothing to chart; otherwise, when no product has been chosen yet,
        // the first row's product is used.
        requireView().findViewById<LinearLayout>(Ids.ViewIds.state_mini_chart_title_close).setOnClickListener {
            if (stateAdapter.data.isEmpty()) {
                return@setOnClickListener
            }
            if (currentProduct == null) {
                currentProduct = ProductRepository.ProductDao.findBySymbol(stateAdapter.data.first().symbol)
            }
            val cc = chartController
            // A series is requested only when the controller has no data, so a chart that is
            // already loaded keeps its product and period.
            val ok = cc.hasData()
            if (!ok) {
                cc.changeSeries(currentProduct?.chartCode, TimePeriod.FifteenMinute)
            }

            requireView().findViewById<TextView>(Ids.ViewIds.state_mc_code).text = currentProduct?.quoteName
        }
        requireView().findViewById<ImageView>(Ids.ViewIds.state_mini_chart_title_open_hide)
            .setOnClickListener(HideClickListener)

        // Opens the full chart with the product's code, whereas the row chart button passes the
        // row's symbol.
        requireView().findViewById<ImageView>(Ids.ViewIds.state_mini_chart_title_open_zoom)
            .setOnClickListener {
                currentProduct?.let {
                    ChartActivity.start(hostContext, it.code)
                }
            }
        // The chosen position is stored in the clicked view's tag, so the next time the list opens
        // it starts with the last choice selected.
        requireView().findViewById<TextView>(Ids.ViewIds.state_mc_type).setOnClickListener { view ->
            val data = resources.getStringArray(R.array.state_chart_date).toList()
            val selector = PullDownSelector(hostContext,
                data,
                Convert.dp2px(hostContext, 72f)).setOnSelectListener(object :
                PullDownSelector.OnPositionSelectListener<String> {
                override fun onItemSelected(
                    item: String,
                    position: Int
                ) {
                    requireView().findViewById<TextView>(Ids.ViewIds.state_mc_type).text = item
                    view.tag = position
                    // Maps the list position to a period: position 2 gives ThirtyMinute, and
                    // position 0 or any position above 3 falls back to FiveMinute.
                    val value = when (position) {
                        1 -> TimePeriod.FifteenMinute
                        2 -> TimePeriod.ThirtyMinute
                        3 -> TimePeriod.Hourly
                        else -> TimePeriod.FiveMinute
                    }
                    try {
                        requireView().findViewById<LinearLayout>(Ids.ViewIds.state_waiting).visibility = View.VISIBLE
                        val cc = chartController
                        cc.setChartType(ChartType.Candle)
                        // Reloads currentProduct at the new period; isLoadingChart is not raised
                        // here, and the catch below only shows a toast.
                        cc.changeSeries(currentProduct?.chartCode, value)
                    } catch (e: Exception) {
                        ToastUtils.show(this@StateFragment, R.string.error_chart_load_02)
                    }
                }
            })
            // On the first open the tag is unset, so the first entry is preselected.
            selector.setSelectedPosition(view.tag as? Int ?: 0)
            selector.toggle(view)
        }
        // The collapsed bar, the open bar and the chart frame all start hidden.
        requireView().findViewById<LinearLayout>(Ids.ViewIds.state_mini_chart_title_close).visibility = View.GONE
        requireView().findViewById<LinearLayout>(Ids.ViewIds.state_mini_chart_title_open).visibility = View.GONE
        requireView().findViewById<FrameLayout>(Ids.ViewIds.state_mini_chart_layout).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_state
    }

    /**
     * Hides the loading overlay, resets its background color and lowers isLoadingChart so the next
     * row tap can start a load; both chart failure paths call it.
     */
    override fun hideWaitingView() {
        requireView().findViewById<LinearLayout>(Ids.ViewIds.state_waiting).visibility = View.GONE
        requireView().findViewById<LinearLayout>(Ids.ViewIds.state_waiting).setBackgroundColor(Color.parseColor("#80000000"))
        isLoadingChart = false
    }

    private object HideClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }


    override fun onDestroy() {
        // The adapter's scheduler is shut down before the base class tears down.
        stateAdapter.getScheduler().shutdown()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the list each time the fragment becomes visible again.
        if (!hidden) {
            mvpPresenter?.loadInitData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes account figures on every resume.
        mvpPresenter?.showAccount()
    }

    /**
     * Sets the account-type label and the register link from the login state (register stays
     * visible only for demo accounts), shows the tourist panel when logged out, then requests the
     * list.
     */
    override fun initData() {
        if (App.getInstance().isLoggedIn()) {
            requireView().findViewById<RelativeLayout>(Ids.ViewIds.state_account_tourist).visibility = View.GONE
            if (App.getInstance().isDemoAccount()) {
                requireView().findViewById<TextView>(Ids.ViewIds.state_account_type).text = tempExp
                requireView().findViewById<TextView>(Ids.ViewIds.state_register).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(Ids.ViewIds.state_account_type).text = tempReal
                requireView().findViewById<TextView>(Ids.ViewIds.state_register).visibility = View.GONE
            }
        } else {
            requireView().findViewById<RelativeLayout>(Ids.ViewIds.state_account_tourist).visibility = View.VISIBLE
        }
        mvpPresenter?.loadInitData()
    }

    override fun onChartSymbolsLoaded(symbols: Array<out String>) {
        // Loads the first symbol the chart reports, at fifteen minutes; an empty array throws
        // ArrayIndexOutOfBoundsException on symbols[0].
        chartController.changeSeries(symbols[0], TimePeriod.FifteenMinute)
    }

    override fun onDataSeriesSelected(seriesData: HashMap<Int, HashMap<String, Array<Double>>>?) {}

    override fun onStartDrawLineComplete() {}

    /**
     * A failed load clears the overlay and the loading flag before telling the user.
     */
    override fun onChartLoadError() {
        hideWaitingView()
        ToastUtils.show(this, R.string.error_chart_load_01)
    }

    override fun createPresenter(): StatePresenter? {
        return StatePresenter(this)
    }

    override fun showAccount(data: DataAccount) {
        // The balance field is filled with the login's account id, or an empty string when no
        // login parameters exist.
        requireView().findViewById<TextView>(Ids.ViewIds.state_account_balance).text = App.getInstance().loginParam?.accountId ?: ""
        // MT4 figures come from the cached session account, which must be non-null here or the !!
        // throws; other builds use the passed data.
        if (App.getInstance().isMt4) {
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_margin_free).text =
                "%.2f".format(
                    DataCache.SessionHolder.account!!.marginFree
                )
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_equity).text =
                "%.2f".format(
                    DataCache.SessionHolder.account!!.equity
                )
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_profit).text =
                "%.2f".format(
                    DataCache.SessionHolder.account!!.profit
                )
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_margin_level).text =
                "%.2f".format(
                    DataCache.SessionHolder.account!!.marginLevel
                )
        } else {
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_margin_free).text =
                "%.2f".format(
                    data.nowMargin
                )
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_equity).text =
                "%.2f".format(
                    data.nowEquity
                )
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_profit).text =
                "%.2f".format(
                    data.profit
                )
            requireView().findViewById<TextView>(Ids.ViewIds.state_account_margin_level).text =
                "%.2f%%".format(
                    data.nowMarginLevel
                )
        }
    }

    override fun showMetalOffers(metals: List<MetalOffers>) {
        // Before the list is replaced, each offer's change is worked out from its opening price
        // and the cached bid.
        val priceOpens = ProductRepository.openPrices()
        for (metal in metals) {
            val tick = DataCache.SessionHolder.priceTicks()[metal.getSymbol()]
            val po = priceOpens[metal.getSymbol()]
            // A missing tick passes a bid of 0f, and a missing opening price leaves the change at
            // 0f.
            val change = po?.calChangePrice(tick?.bid ?: 0f) ?: 0f
            metal.setChange(change)
        }
        stateAdapter.setNewData(metals)
    }

    /**
     * Dispatches on the event code: 5 refreshes the account, 10 applies a price tick, 11 applies
     * daily highs and lows, 34 updates login state, 81 refreshes one symbol and 82 reloads for
     * MT4.
     */
    override fun onUpdateDataNews(data: MessageEvent<*>) {
        when (data.code) {
            5 -> {
                mvpPresenter?.showAccount()
            }
            10 -> {
                // A tick that arrives before any rows exist triggers a list load; the tick itself
                // is applied only to rows already present.
                if (stateAdapter.data.isEmpty()) {
                    mvpPresenter?.loadInitData()
                }
                mvpPresenter?.showAccount()
                val tick = (data.msg) as RecievePriceTick
                val priceOpens = ProductRepository.openPrices()
                // Every row whose symbol matches is updated, written back to the shared offers
                // cache and redrawn on its own, so duplicate symbols are all kept in step.
                for ((index, metal) in stateAdapter.data.withIndex()) {
                    if (metal.symbol == tick.symbol) {
                        metal.updatePriceTick(
                            tick, tick.getChangePrice(priceOpens[metal.symbol])
                        )
                        DataCache.SessionHolder.metalOffers()[metal.symbol] = metal
                        stateAdapter.notifyItemChanged(index)
                    }
                }
            }
            11 -> {
                val priceOpens = ProductRepository.openPrices()
                // Rows without an opening price keep their old values, and the whole list is
                // redrawn once after the loop.
                stateAdapter.data.forEach { metal ->
                    priceOpens[metal.symbol]?.let {
                        // The low is written to sale_lowest and the high to buy_highest.
                        metal.setSale_lowest(it.low)
                        metal.setBuy_highest(it.high)
                    }
                }
                stateAdapter.notifyDataSetChanged()
            }
            34 -> {
                // Mirrors initData's login-state handling, but it leaves the register link alone
                // and does not reload the list.
                if (App.getInstance().isLoggedIn()) {
                    requireView().findViewById<RelativeLayout>(Ids.ViewIds.state_account_tourist).visibility = View.GONE
                    if (App.getInstance().isDemoAccount()) {
                        requireView().findViewById<TextView>(Ids.ViewIds.state_account_type).text = tempExp
                    } else {
                        requireView().findViewById<TextView>(Ids.ViewIds.state_account_type).text = tempReal
                    }
                } else {
                    requireView().findViewById<RelativeLayout>(Ids.ViewIds.state_account_tourist).visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(Ids.ViewIds.state_account_balance).text = App.getInstance().loginParam?.accountId ?: ""
            }
            81 -> {
                // The message must be a String symbol, or the cast throws ClassCastException;
                // matching rows are written back to the cache and redrawn without changing their
                // values.
                val so = (data.msg) as String
                stateAdapter.data.forEachIndexed { index, metal ->
                    if (metal.symbol == so) {
                        DataCache.SessionHolder.metalOffers()[metal.symbol] = metal
                        stateAdapter.notifyItemChanged(index)
                    }
                }
            }
            82 -> {
                // Only MT4 builds reload the list on this event.
                if (App.getInstance().isMt4) {
                    mvpPresenter?.loadInitData()
                }
            }
            else -> {}
        }
    }
}
