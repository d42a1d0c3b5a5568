/*
 * Shows a live chart for one product: a main chart, a second chart for a sub-indicator, timeframe
 * radio buttons, bid and ask prices and buy and sell buttons. The product code comes from the
 * launching intent and is handed to the presenter, which owns the current product, scale and plot;
 * the activity renders what the presenter sends back through the LMERealTimeView callbacks. A
 * series load goes through setChartOverlay, which disables the timeframe buttons, shows the
 * overlay and calls changeSeries. onChangeSeriesComplete or onChangeSeriesFail enables them again.
 * Price ticks arrive as EventBus messages on the main thread while the activity is registered with
 * DataCache between initialize and onDestroy.
 */
package net.lannevio.copymaster.activity.chart

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import chart.data.feed.PriceFeed

import com.lannevio.chart.library.ChartControllerListener
import com.lannevio.chart.library.Indicator
import com.lannevio.chart.library.MfChartView
import com.lannevio.chart.library.Plot
import com.lannevio.chart.library.TimeScale

import net.lannevio.copymaster.R.id as ViewIds
import net.lannevio.copymaster.activity.trade.BourseActivity
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.LMERealTimeView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.presenter.ChartPresenter
import net.lannevio.copymaster.sqlite.OpenPrice
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.widget.PopUpIndicator
import net.lannevio.copymaster.widget.dialog.HintOfLoveDialog
import net.lannevio.copymaster.widget.dialog.SelectorPopup
import net.lannevio.marketmaster.appdemo.mt4.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChartActivity : BasicMvpActivity<ChartPresenter>(), LMERealTimeView, ChartControllerListener {


    /**
     * Read once, on first access, from the launching intent; the !! throws if the extra is absent,
     * and start in the companion always puts it.
     */
    private val productCode: String by lazy {
        intent.getStringExtra(EXTRA_PRODUCT_CODE)!!
    }

    /**
     * Created on first use, which needs the presenter already made (presenter!!) and the layout
     * already set so that chartView can be found; this activity is passed as the listener.
     */
    private val chartController by lazy {
        presenter!!.getChartController(
            this,
            findViewById<MfChartView>(ViewIds.chartView),
            this
        )
    }

    /**
     * Shown instead of opening the order screen when buy or sell is tapped while not logged in.
     */
    private val dialog by lazy { HintOfLoveDialog(this) }

    /**
     * Built once by ProductListLoader on first use and then cached, so the list reflects the login
     * state at that moment, not later changes.
     */
    private val productArray by lazy(ProductListLoader)

    /**
     * On selection the title is updated and the presenter's product is changed before changeChart
     * redraws with the current scale and plot kept; null is passed as the first argument here.
     */
    private val kindDialog: SelectorPopup<Product> by lazy {
        SelectorPopup(this, productArray)
            .setOnSelectListener(object : SelectorPopup.OnItemSelectListener<Product> {
                override fun onItemSelected(item: Product) {
                    findViewById<TextView>(ViewIds.top_bar_title).text = item.showName()
                    presenter?.changeMetal(item.code)
                    presenter?.changeChart(null, presenter!!.currentScale, presenter!!.currentPlot)
                }
            })
    }

    /**
     * Each of these four handlers passes a label and a time scale to the presenter's changeChart;
     * the result is null when there is no presenter.
     */
    fun ClickH1(view: View): Unit? = presenter?.changeChart("H1", TimeScale.Hourly)

    fun ClickH4(view: View): Unit? = presenter?.changeChart("H4", TimeScale.FourHour)

    fun ClickMN(view: View): Unit? = presenter?.changeChart("MN", TimeScale.Monthly)

    fun ClickW1(view: View): Unit? = presenter?.changeChart("W1", TimeScale.Weekly)

    @SuppressLint("SetTextI18n")
    override fun onOpenPrice(openPrice: OpenPrice, digits: Int) {
        findViewById<TextView>(ViewIds.lme_top_open).text = getString(R.string.chart_tips1) + String.format(
            "%." + digits + "f",
            openPrice.open.toFloat()
        )
        findViewById<TextView>(ViewIds.lme_top_close).text = getString(R.string.chart_tips2) + String.format(
            "%." + digits + "f",
            openPrice.close.toFloat()
        )
        findViewById<TextView>(ViewIds.lme_top_high).text = getString(R.string.chart_tips3) + String.format(
            "%." + digits + "f",
            openPrice.high.toFloat()
        )
        findViewById<TextView>(ViewIds.lme_top_low).text = getString(R.string.chart_tips4) + String.format(
            "%." + digits + "f",
            openPrice.low.toFloat()
        )
    }

    /**
     * Set true by the first completed series load and never reset; onResume refreshes the
     * indicators only after this is true.
     */
    private var isLoadSuccess = false

    /**
     * The timeframe buttons were disabled when loading started. They are enabled again here once
     * the series has loaded, or when the load fails.
     */
    override fun onChangeSeriesComplete() {
        findViewById<RadioGroup>(ViewIds.lme_mid_group).childCount.also { i ->
            for (index in 0 until i) {
                findViewById<RadioGroup>(ViewIds.lme_mid_group).getChildAt(index).isEnabled = true
            }
        }
        isLoadSuccess = true
        findViewById<LinearLayout>(ViewIds.PleaseWait).visibility = View.INVISIBLE
        // The time-share plot has no sub-indicator, so the second chart and its controls are
        // hidden and ll5_2 replaces ll5; for other plots they are shown and the indicator names in
        // the two labels are applied again.
        if (presenter!!.checkPlot(Plot.TimeShare)) {
            findViewById<MfChartView>(ViewIds.chartView2).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.SecondChartViewCtrl).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ll5).visibility = View.GONE
            findViewById<View>(ViewIds.ll5_2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.ll5).visibility = View.VISIBLE
            findViewById<View>(ViewIds.ll5_2).visibility = View.GONE
            findViewById<MfChartView>(ViewIds.chartView2).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.SecondChartViewCtrl).visibility = View.VISIBLE
            presenter?.updateIndex(
                findViewById<TextView>(ViewIds.MajorIndicators).text.toString(),
                findViewById<TextView>(ViewIds.MinorIndicators).text.toString()
            )
        }
    }

    /**
     * A null map means nothing is selected and hides the readouts. Otherwise keys are chart view
     * ids: on the main chart the "OHLC" entry (case-insensitive) fills the four O, H, L and C
     * fields and other entries go to the main indicator label; entries from any other chart go to
     * the minor label. Several entries for one label overwrite each other, so the last one
     * iterated remains.
     */
    override fun onDataSeriesSelected(selectedDataSeries: HashMap<Int, HashMap<String, Array<Double>>>?) {
        if (selectedDataSeries == null) {
            findViewById<LinearLayout>(ViewIds.OHLC).visibility = View.GONE
            findViewById<TextView>(ViewIds.MajorIndicatorWord).visibility = View.GONE
            findViewById<TextView>(ViewIds.MinorIndicatorWord).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(ViewIds.OHLC).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.MajorIndicatorWord).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.MinorIndicatorWord).visibility = View.VISIBLE
        for ((key, indicatorValues) in selectedDataSeries) {
            when (key) {
                R.id.chartView -> {
                    for (sdSelected in indicatorValues) {
                        if (sdSelected.key.equals("OHLC", false)) {
                            findViewById<TextView>(ViewIds.chart_ohlc_o).text =
                                presenter?.createOHLC(this, "O", sdSelected.value)
                            findViewById<TextView>(ViewIds.chart_ohlc_h).text =
                                presenter?.createOHLC(this, "H", sdSelected.value)
                            findViewById<TextView>(ViewIds.chart_ohlc_l).text =
                                presenter?.createOHLC(this, "L", sdSelected.value)
                            findViewById<TextView>(ViewIds.chart_ohlc_c).text =
                                presenter?.createOHLC(this, "C", sdSelected.value)
                        } else {
                            handleSelectedIndicator(R.id.MajorIndicatorWord, sdSelected)
                        }
                    }
                }
                else -> {
                    for (sdSelected in indicatorValues) {
                        handleSelectedIndicator(R.id.MinorIndicatorWord, sdSelected)
                    }
                }
            }
        }
    }

    /**
     * Loads the first symbol at the daily scale; an empty array throws an index exception here.
     */
    override fun onGetAvailableSymbolsComplete(symbols: Array<String>) {
        chartController.changeSeries(symbols[0], TimeScale.Daily)
    }

    /**
     * Direction for which the trend icon was last drawn, so the drawable is only replaced when the
     * direction changes.
     */
    private var isChangeIcon = false

    override fun showColoredMessage(
        tipsPrice: String,
        tips: String,
        isRise: Boolean,
        color: TextColor,
        buyPrice: String,
        sellPrice: String,
        digits: Int
    ) {
        val buy = SpannableString(buyPrice)
        // Enlarges the last three characters 1.5 times, for example "456" of "1.23456"; the price
        // needs at least three characters, since a shorter one gives setSpan a negative start.
        buy.setSpan(RelativeSizeSpan(1.5f), buyPrice.length - 3, buyPrice.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(ViewIds.lme_buy).text = buy

        val sell = SpannableString(sellPrice)
        sell.setSpan(RelativeSizeSpan(1.5f), sellPrice.length - 3, sellPrice.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        findViewById<TextView>(ViewIds.lme_sell).text = sell

        findViewById<TextView>(ViewIds.lme_top_sale).text = tipsPrice
        findViewById<TextView>(ViewIds.lme_top_tips).text = tips
        if (isRise != isChangeIcon) {
            findViewById<TextView>(ViewIds.lme_top_sale)
                .setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (App.getInstance().greenRise.not())
                        if (isRise) R.mipmap.rise_red else R.mipmap.fall_green
                    else
                        if (isRise) R.mipmap.rise_green else R.mipmap.fall_red
                    ,
                    0
                )
            isChangeIcon = isRise
        }
        // The price text is coloured by direction alone, while the tips text takes the colour
        // supplied by the caller.
        TextColorUtil.setTextColors(
            this,
            if (isRise) TextColor.RISE else TextColor.FALL,
            findViewById<TextView>(ViewIds.lme_top_sale)
        )
        TextColorUtil.setTextColors(
            this,
            color,
            findViewById<TextView>(ViewIds.lme_top_tips)
        )
    }

    /**
     * The second chart is cleared before the new indicator is added, so it holds only the latest
     * one; an exception is printed and swallowed, and if it comes from the add the chart stays
     * empty.
     */
    override fun appendChartData(indexName: String, indicator: Indicator, indexes: DoubleArray, ints: IntArray) {
        try {

            chartController.clearIndicators(R.id.chartView2)
            chartController.addIndicatorToChart(R.id.chartView2, indexName, indicator, indexes, ints)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createPresenter(): ChartPresenter? {
        return ChartPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_lme_realtime

    @SuppressLint("SetTextI18n")
    fun handleSelectedIndicator(viewId: Int, sdSelected: Map.Entry<String, Array<Double>>) {
        findViewById<TextView>(viewId).text = presenter?.createTagIndex(sdSelected)
    }

    /**
     * Loads data, wires the timeframe buttons and then sets the daily scale. In the listener,
     * lme_mid_time uses five-minute data drawn as a time-share plot, and any id not tested here,
     * lme_mid_more included, starts no chart change.
     */
    override fun initData() {
        presenter?.loadChars()
        findViewById<RadioGroup>(ViewIds.lme_mid_group).setOnCheckedChangeListener { _, checkedId ->
           if(checkedId == R.id.lme_mid_m5){
               presenter?.changeChart(type = TimeScale.FiveMinute)
           }else if(checkedId == R.id.lme_mid_m30){
               presenter?.changeChart(type = TimeScale.ThirtyMinute)
           }else if(checkedId == R.id.lme_mid_m15){
               presenter?.changeChart(type = TimeScale.FifteenMinute)
           }else if(checkedId == R.id.lme_mid_m1){
               presenter?.changeChart(type = TimeScale.Minute)

           }else if(checkedId == R.id.lme_mid_time){
               presenter?.changeChart(type = TimeScale.FiveMinute, plot = Plot.TimeShare)
           }else if(checkedId == R.id.lme_mid_daily){
               presenter?.changeChart(type = TimeScale.Daily)
           }
        }
        // The more button only shows or hides the ll3 panel; setChartOverlay hides the panel again
        // when a load starts.
        findViewById<RadioButton>(ViewIds.lme_mid_more).setOnClickListener {
            findViewById<LinearLayout>(ViewIds.ll3).visibility =
                if (findViewById<LinearLayout>(ViewIds.ll3).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        presenter?.changeScale(TimeScale.Daily)
    }

    override fun initView() {

        // The product must be set in the presenter before metalName is read for the title.
        presenter?.changeMetal(productCode)
        findViewById<TextView>(ViewIds.top_bar_title).text = presenter?.metalName
        if (App.getInstance().tradeEnabled)
            findViewById<LinearLayout>(ViewIds.ll_action).visibility = View.VISIBLE
        else
            findViewById<LinearLayout>(ViewIds.ll_action).visibility = View.GONE
        findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(ViewIds.top_bar_mode).setOnClickListener {
            ToastUtils.showToast(this, R.string.change_model);
        }
        findViewById<TextView>(ViewIds.top_bar_title).setOnClickListener {
            // Preselects the last product whose display name matches the current product;
            // indexOfLast gives -1 when none matches. The popup is anchored to the top bar.
            kindDialog.setSelectedPosition(productArray.indexOfLast {
                it.showName() == presenter?.metal?.showName()
            })
            kindDialog.toggle(findViewById<RelativeLayout>(ViewIds.lme_top_bar))
        }
        // Sends the current product code, the checked button's text, both indicator names and the
        // scale ordinal to FullChartActivity; its result comes back in onActivityResult. A button
        // in the group must be checked, since with none checked the id is -1 and the lookup yields
        // null.
        findViewById<ImageView>(ViewIds.Zoom).setOnClickListener {
            val major = findViewById<TextView>(ViewIds.MajorIndicators).text.toString()
            val minor = findViewById<TextView>(ViewIds.MinorIndicators).text.toString()
            val group = findViewById<RadioGroup>(ViewIds.lme_mid_group)
            val word = findViewById<RadioButton>(group.checkedRadioButtonId).text.toString()
            startActivityForResult(
                Intent(this, FullChartActivity::class.java).apply {
                    putExtra("CHART_FULL_METAL", presenter?.metal?.code)
                    putExtra("CHART_FULL_TYPE", word)
                    putExtra("CHART_FULL_INDEX", major)
                    putExtra("CHART_FULL_SUBINDEX", minor)
                    putExtra("CHART_FULL_SCALE", presenter?.currentScale?.ordinal)
                },
                REQUEST_CODE_FULL_CHART
            )
        }
        findViewById<ImageView>(ViewIds.top_bar_pact).setOnClickListener {
            PactActivity.start(this, presenter?.metal)

        }
        // A logged-in user goes to the order screen for a sell on the current product, and the !!
        // throws if the presenter has none; others get the hint dialog. The buy button below
        // follows the same rule.
        findViewById<RelativeLayout>(ViewIds.lme_btm_sell).setOnClickListener {
            if (App.getInstance().isLoggedIn())
                BourseActivity.start(
                    this,
                    EnOrderType.OP_SELL,
                    presenter?.metal!!
                )
            else {
                dialog.show()
            }
        }
        findViewById<RelativeLayout>(ViewIds.lme_btm_buy).setOnClickListener {
            if (App.getInstance().isLoggedIn())
                BourseActivity.start(
                    this,
                    EnOrderType.OP_BUY,
                    presenter?.metal!!
                )
            else {
                dialog.show()
            }
        }
        // Both indicator labels open the same popup, which holds the main and sub choices.
        findViewById<TextView>(ViewIds.MajorIndicators).setOnClickListener {
            pop.show()
        }
        findViewById<TextView>(ViewIds.MinorIndicators).setOnClickListener {
            pop.show()
        }
        // Opens the indicator settings for the name currently in the main label; the minor
        // settings button below does the same for the minor label.
        findViewById<ImageView>(ViewIds.Settings).setOnClickListener {
            ChartIndexActivity.start(
                this,
                findViewById<TextView>(ViewIds.MajorIndicators).text.toString()
            )
        }
        findViewById<ImageView>(ViewIds.MinorSettings).setOnClickListener {
            ChartIndexActivity.start(
                this,
                findViewById<TextView>(ViewIds.MinorIndicators).text.toString()
            )
        }
        // Registers the second chart view with the controller so that sub-indicators can be added
        // to chartView2.
        chartController.addChartView(findViewById<MfChartView>(ViewIds.chartView2))
        // Disabled until the series load ends, to stop a second timeframe change during a load.
        findViewById<RadioGroup>(ViewIds.lme_mid_group).childCount.also {
            for (i in 0 until it) {
                findViewById<RadioGroup>(ViewIds.lme_mid_group).getChildAt(i).isEnabled = false
            }
        }
        // A click listener makes a view clickable, so taps on the overlay and on the OHLC box are
        // consumed here even though both listeners do nothing.
        findViewById<LinearLayout>(ViewIds.PleaseWait).setOnClickListener(PleaseWaitClickListener)
        findViewById<LinearLayout>(ViewIds.OHLC).setOnClickListener(OhlcClickListener)
    }

    /**
     * Created on first tap. A main choice updates the main label and calls updateMainIndex; a sub
     * choice updates the minor label and calls updateDeputyIndex.
     */
    private val pop by lazy {
        PopUpIndicator(this).apply {
            onChangeIndicator = object : PopUpIndicator.OnChangeIndicator {
                override fun onMainIndicatorChanged(indexName: String, index: Indicator) {
                    findViewById<TextView>(ViewIds.MajorIndicators).text = indexName
                    presenter?.updateMainIndex(indexName, index)
                }

                override fun onSubIndicatorChanged(indexName: String, index: Indicator) {
                    findViewById<TextView>(ViewIds.MinorIndicators).text = indexName
                    presenter?.updateDeputyIndex(indexName, index)
                }
            }
        }
    }

    /**
     * Clears the loading state but leaves isLoadSuccess unchanged, so a failed first load keeps
     * onResume from refreshing the indicators.
     */
    override fun onChangeSeriesFail() {
        endLoading()
        ToastUtils.showToast(this, R.string.error_chart_load_01)
    }

    /**
     * Same button and overlay reset as onChangeSeriesComplete, without setting isLoadSuccess or
     * switching the chart views.
     */
    private fun endLoading() {
        val group = findViewById<RadioGroup>(ViewIds.lme_mid_group)
        for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = true
        findViewById<LinearLayout>(ViewIds.PleaseWait).visibility = View.INVISIBLE
    }

    override fun initialize() {
        super.initialize()
        // Paired with the unregister in onDestroy, which runs before super so the activity stops
        // getting messages before it is torn down.
        DataCache.register(this)
    }

    override fun onDestroy() {
        DataCache.unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on the full-chart request with RESULT_OK. A missing timeframe falls back to
        // the daily button's text. Checking a button fires the group's checked-change listener, so
        // a matching timeframe reloads the chart. With no match, the text goes on the more button,
        // whose id the listener does not handle. onActivityResult runs before onResume, so the
        // names set here are the ones onResume passes to updateIndex.
        if (requestCode == REQUEST_CODE_FULL_CHART && resultCode == Activity.RESULT_OK) {
            val word = data?.getStringExtra("CHART_FULL_TYPE")
                ?: findViewById<RadioButton>(ViewIds.lme_mid_daily).text.toString()
            val major = data?.getStringExtra("CHART_FULL_INDEX")
            val minor = data?.getStringExtra("CHART_FULL_SUBINDEX")
            val group = findViewById<RadioGroup>(ViewIds.lme_mid_group)
            var checked = false
            var index = 0
            while (index < group.childCount) {
                val child = group.getChildAt(index)
                if (child is RadioButton && child.text.toString() == word) {
                    child.isChecked = true
                    checked = true
                }
                ++index
            }
            if (checked.not()) {
                findViewById<RadioButton>(ViewIds.lme_mid_more).text = word
                findViewById<RadioButton>(ViewIds.lme_mid_more).isChecked = true
            }
            findViewById<TextView>(ViewIds.MajorIndicators).text = major
            findViewById<TextView>(ViewIds.MinorIndicators).text = minor
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the label names again on each return after a successful load, except for the
        // time-share plot, which has no sub-indicator.
        if (isLoadSuccess) {
            if (presenter!!.checkPlot(Plot.TimeShare).not()) {
                presenter?.updateIndex(
                    findViewById<TextView>(ViewIds.MajorIndicators).text.toString(),
                    findViewById<TextView>(ViewIds.MinorIndicators).text.toString()
                )
            }
        }
    }

    override fun setChartStyle(chartCode: String, scale: TimeScale) {
        // Starts a series only while the controller is not initialized, so later calls have no
        // effect.
        if (!chartController.isInitialized()) {
            chartController.changeSeries(chartCode, scale)
        }
    }

    override fun onPriceTick(priceTick: RecievePriceTick, chartCode: String) {
        // Forwards the tick's bid and ask strings and timestamp to the chart under the given chart
        // code.
        chartController.updateTick(
            PriceFeed.Tick(chartCode, priceTick.bidStr, priceTick.askStr, priceTick.datetimeStamp)
        )
    }

    override fun onStartDrawLineComplete() {
    }

    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        // Code 10 carries a RecievePriceTick, and the unchecked cast throws if it does not; only
        // ticks the presenter matches to its product update the price display. Code 11 reloads the
        // indicators; any other code gets only the base class handling.
        super.onEventMessage(data)
        when (data.code) {
            10 -> {
                val tick = data.msg as RecievePriceTick
                if (presenter!!.matching(tick)) {
                    presenter?.updatePriceTips(tick)
                }
            }
            11 -> {
                presenter?.loadIndex()
            }
        }
    }

    override fun setChartData(indexName: String, indicator: Indicator, indexes: DoubleArray, ints: IntArray) {

        // Replaces all indicators on the main chart with the given one; unlike appendChartData,
        // any exception here reaches the caller.
        chartController.clearIndicators(R.id.chartView)
        chartController.addIndicator(indexName, indicator, indexes, ints)
    }

    /**
     * Disables the timeframe buttons and shows the half-transparent overlay before the series
     * change starts. They are cleared again when the series change completes or fails.
     */
    override fun setChartOverlay(
        index: String?,
        chartCode: String,
        scale: TimeScale,
        plot: Plot
    ) {
        findViewById<RadioGroup>(ViewIds.lme_mid_group).childCount.also {
            for (i in 0 until it) {
                findViewById<RadioGroup>(ViewIds.lme_mid_group).getChildAt(i).isEnabled = false
            }
        }
        findViewById<LinearLayout>(ViewIds.PleaseWait).setBackgroundColor(Color.parseColor("#80000000"))
        // A non-null label is shown on the more button, so a timeframe without its own button
        // still shows as selected.
        if (index != null) findViewById<RadioButton>(ViewIds.lme_mid_more).text = index
        findViewById<LinearLayout>(ViewIds.ll3).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.PleaseWait).visibility = View.VISIBLE
        // If setChartType or changeSeries throws, the buttons and overlay are reset here, because
        // no complete or fail callback is expected for a load that did not start.
        try {
            chartController.setChartType(plot)
            chartController.changeSeries(chartCode, scale)
        }catch (e: Exception){
            e.printStackTrace();
            endLoading()
            ToastUtils.showToast(this, R.string.error_chart_load_02);
        }
    }

    override fun removeChart(dateFormatter: String) {
    }

    /**
     * Holds the intent extra key read by productCode, the request code that onActivityResult
     * checks, and start, which launches the activity for one product code.
     */
    companion object {

        private const val EXTRA_PRODUCT_CODE = "CHART_PRODUCT_CODE"

        private const val REQUEST_CODE_FULL_CHART = 256
        fun start(context: Context, productCode: String) {
            context.startActivity(Intent(context, ChartActivity::class.java).apply {
                putExtra(EXTRA_PRODUCT_CODE, productCode)
            })
        }
    }
}
