/*
 * Loads one product's chart into two chart views through a controller built by ChartPresenter. The
 * presenter calls back through LMERealTimeView and the controller through ChartControllerListener.
 * The product, period label, indicator names and scale come from intent extras, and finish returns
 * the label and indicator names. Ticks arrive as EventBus event 10 and are forwarded only for the
 * product shown.
 */
package net.lannevio.copymaster.activity.chart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import chart.data.feed.PriceFeed
import com.lannevio.chart.library.ChartControllerListener
import com.lannevio.chart.library.Indicator
import com.lannevio.chart.library.MfChartView
import com.lannevio.chart.library.Plot
import com.lannevio.chart.library.TimeScale
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.LMERealTimeView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.MessageEvent
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.presenter.ChartPresenter
import net.lannevio.copymaster.sqlite.OpenPrice
import net.lannevio.copymaster.widget.PopUpIndicator
import net.lannevio.marketmaster.appdemo.mt4.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chart of one product in landscape (opened from ChartActivity's zoom): its period and
 * indicators can be changed here, and going back hands the choices back to ChartActivity.
 */
class FullChartActivity : BasicMvpActivity<ChartPresenter>(), LMERealTimeView, ChartControllerListener {

    /**
     * Created on first use in initView. It drives chartView, and also chartView2 once addChartView
     * runs, and reports back to this activity.
     */
    private val chartController by lazy {
        presenter!!.getChartController(this, findViewById<MfChartView>(R.id.chartView), this)
    }

    /**
     * These are getters, not stored views, so each access looks the view up again.
     */
    private val major get() = findViewById<TextView>(R.id.MajorIndicators)
    private val minor get() = findViewById<TextView>(R.id.MinorIndicators)
    private val group get() = findViewById<RadioGroup>(R.id.full_chart_group)

    /**
     * One picker serves both labels; a choice renames the matching label and passes the name and
     * type to the presenter.
     */
    private val pop by lazy {
        PopUpIndicator(this).apply {
            onChangeIndicator = object : PopUpIndicator.OnChangeIndicator {
                override fun onMainIndicatorChanged(name: String, type: Indicator) {
                    major.text = name
                    presenter?.updateMainIndex(name, type)
                }

                override fun onSubIndicatorChanged(name: String, type: Indicator) {
                    minor.text = name
                    presenter?.updateDeputyIndex(name, type)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_full_chart

    override fun createPresenter(): ChartPresenter? = ChartPresenter(this)

    override fun initView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // A missing product extra is passed as an empty string.
        presenter?.changeMetal(intent.getStringExtra(EXTRA_METAL) ?: "")
        findViewById<TextView>(R.id.top_bar_title).text = presenter?.metalName
        major.text = intent.getStringExtra(EXTRA_INDEX)
        minor.text = intent.getStringExtra(EXTRA_SUBINDEX)
        major.setOnClickListener { pop.show() }
        minor.setOnClickListener { pop.show() }
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
        val word = intent.getStringExtra(EXTRA_TYPE)
        // Runs before the listener is set, so restoring the button from EXTRA_TYPE does not call
        // changeChart; for example, "H1" checks the button labelled H1.
        for (i in 0 until group.childCount) {
            val button = group.getChildAt(i) as RadioButton
            if (button.text.toString() == word) button.isChecked = true
        }
        group.setOnCheckedChangeListener { g, checkedId ->
            val label = g.findViewById<RadioButton>(checkedId).text.toString()
            // A label that is not in SCALES changes nothing.
            SCALES[label]?.let { presenter?.changeChart(label, it) }
        }
        chartController.addChartView(findViewById<MfChartView>(R.id.chartView2))
    }

    override fun initData() {
        // EXTRA_SCALE is a TimeScale ordinal; a missing extra (-1) or an out-of-range index falls
        // back to Daily.
        val scale = TimeScale.values().getOrElse(intent.getIntExtra(EXTRA_SCALE, -1)) { TimeScale.Daily }
        presenter?.changeScale(scale)
        presenter?.loadChars(scale)
    }

    /** Hands the period label and the indicators shown back to the chart screen. */
    override fun finish() {
        // With no button checked, the id is -1, findViewById returns null, and EXTRA_TYPE is left
        // out of the result.
        val checked = group.findViewById<RadioButton>(group.checkedRadioButtonId)
        setResult(Activity.RESULT_OK, Intent().apply {
            checked?.let { putExtra(EXTRA_TYPE, it.text.toString()) }
            putExtra(EXTRA_INDEX, major.text.toString())
            putExtra(EXTRA_SUBINDEX, minor.text.toString())
        })
        super.finish()
    }

    override fun initialize() {
        super.initialize()
        // Registered here and removed in onDestroy, so DataCache refers to this screen only while
        // it exists.
        DataCache.register(this)
    }

    override fun onDestroy() {
        DataCache.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMessage(data: MessageEvent<*>) {
        super.onEventMessage(data)
        if (data.code == 10) {
            // matching drops ticks for other products.
            val tick = data.msg as RecievePriceTick
            if (presenter!!.matching(tick)) presenter?.updatePriceTips(tick)
        }
    }

    override fun setChartData(tag: String, indicatorType: Indicator, prices: DoubleArray, times: IntArray) {
        // Replaces the indicators on chartView instead of adding to them; appendChartData does the
        // same for chartView2.
        chartController.clearIndicators(R.id.chartView)
        chartController.addIndicator(tag, indicatorType, prices, times)
    }

    override fun appendChartData(tag: String, indicatorType: Indicator, prices: DoubleArray, times: IntArray) {
        chartController.clearIndicators(R.id.chartView2)
        chartController.addIndicatorToChart(R.id.chartView2, tag, indicatorType, prices, times)
    }

    override fun setChartStyle(tag: String, period: TimeScale) {
        // Acts only before the controller is initialized and is ignored after that.
        if (!chartController.isInitialized()) chartController.changeSeries(tag, period)
    }

    override fun setChartOverlay(tag: String?, symbol: String, period: TimeScale, overlay: Plot) {
        // The chart type is set first, then the series is reloaded with it.
        chartController.setChartType(overlay)
        chartController.changeSeries(symbol, period)
    }

    override fun onPriceTick(tick: RecievePriceTick, color: String) {
        // Bid, ask and timestamp are passed as the tick holds them, together with the presenter's
        // color.
        chartController.updateTick(PriceFeed.Tick(color, tick.bidStr, tick.askStr, tick.datetimeStamp))
    }

    override fun showColoredMessage(
        title: String, message: String, singleColor: Boolean, color: TextColor,
        prefix: String, suffix: String, contentLength: Int
    ) {
    }

    override fun onOpenPrice(openPrice: OpenPrice, contentPosition: Int) {}

    override fun removeChart(tag: String) {}

    override fun onGetAvailableSymbolsComplete(symbols: Array<String>) {
        // Loads the first symbol offered, at the presenter's current scale.
        chartController.changeSeries(symbols[0], presenter!!.currentScale)
    }

    override fun onChangeSeriesComplete() {
        // After each series load, the indicators named on the labels are applied again, so the
        // chosen indicators survive a period or product change.
        presenter?.updateIndex(major.text.toString(), minor.text.toString())
    }

    override fun onChangeSeriesFail() {
        ToastUtils.showToast(this, R.string.error_chart_load_01)
    }

    override fun onDataSeriesSelected(selectedDataSeries: HashMap<Int, HashMap<String, Array<Double>>>?) {}

    override fun onStartDrawLineComplete() {}

    companion object {
        /**
         * These keys are shared with the caller, and EXTRA_TYPE, EXTRA_INDEX and EXTRA_SUBINDEX
         * also carry the choices back in finish.
         */
        const val EXTRA_METAL = "CHART_FULL_METAL"
        const val EXTRA_TYPE = "CHART_FULL_TYPE"
        const val EXTRA_INDEX = "CHART_FULL_INDEX"
        const val EXTRA_SUBINDEX = "CHART_FULL_SUBINDEX"
        const val EXTRA_SCALE = "CHART_FULL_SCALE"

        /** The period buttons' labels. */
        private val SCALES = mapOf(
            "M1" to TimeScale.Minute, "M5" to TimeScale.FiveMinute, "M15" to TimeScale.FifteenMinute,
            "M30" to TimeScale.ThirtyMinute, "H1" to TimeScale.Hourly, "H4" to TimeScale.FourHour,
            "D1" to TimeScale.Daily, "W1" to TimeScale.Weekly, "MN" to TimeScale.Monthly
        )
    }
}
