/*
 * Shows a trader's statistics as four charts: a yield line chart, two profit/loss bar charts and a
 * chart with two line series. loadData asks TraderChartPresenter for everything under one trader
 * id, and the presenter answers through the ChartDataView callbacks. Each show method draws its
 * chart and, where it has one, labels its drop-down with the chosen filter. It also writes that
 * filter index into the drop-down's view tag. Tapping a drop-down opens a PullDownSelector
 * preselected from that tag, and picking an entry asks the presenter to reload only that chart for
 * the chosen position.
 */
package net.lannevio.copymaster.fragment.trader

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.e_2

import i.i.b.a.i.b.f_2

import kotlinx.android.synthetic.main.fragment_trader_power.*

import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseFragment
import net.lannevio.copymaster.basic.BasePresenterFragment
import net.lannevio.copymaster.basic.ChartDataView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.ChartYield
import net.lannevio.copymaster.presenter.trader.TraderChartPresenter
import net.lannevio.copymaster.util2.ChartUtils
import net.lannevio.copymaster.util2.Convert
import net.lannevio.copymaster.widget.dialog.PullDownSelector
import net.lannevio.marketmaster.appdemo.mt4.R

class PowerFragment : BasePresenterFragment<TraderChartPresenter>(), ChartDataView {

    /**
     * Date filter labels shared by the fp_sp1 and fp_sp3 selectors and by showYieldAt and
     * showLineChartData. The index the presenter passes back must be a valid position in this
     * array.
     */
    private val filterArray by lazy {  resources.getStringArray(R.array.chart_filter_date) }
    /**
     * Filter labels for the fp_sp2 selector and for showBarChartData, which indexes into them the
     * same way.
     */
    private val filterArray2 by lazy { resources.getStringArray(R.array.chart_filter_date2) }
    /**
     * Read lazily from the bundle written by newInstance and sent with every presenter request; it
     * falls back to an empty string when the fragment has no arguments.
     */
    private val traderId by lazy { arguments?.getString(ARGS_TYPE) ?: ""}

    /**
     * Wires three drop-downs the same way: each selector list is as wide as the tapped view, and
     * each selection triggers a different presenter load.
     */
    override fun initViews() {
        // The view tag is only set once showYieldAt has run, so before the first result the safe
        // cast yields null and the selector opens on position 0.
        fp_sp1.setOnClickListener { view ->
            PullDownSelector(hostContext, filterArray.toList(), view.width)
                .setOnSelectListener(object : PullDownSelector.OnPositionSelectListener<String> {
                    override fun onItemSelected(item: String?, position: Int) {
                        // The safe call skips the request when no presenter is attached.
                        presenter?.loadIncome(traderId, position)
                    }
                }).also { selector ->
                    selector.setSelectedPosition(
                        view.tag as? Int ?: 0
                    )
                    selector.show(
                        view, true
                    )
                }
        }

        // The profit-by-symbol selector uses the second label array, so its positions follow
        // filterArray2, not filterArray.
        fp_sp2.setOnClickListener { view ->
            PullDownSelector(hostContext, filterArray2.toList(), view.width)
                .setOnSelectListener(object : PullDownSelector.OnPositionSelectListener<String> {
                    override fun onItemSelected(item: String?, position: Int) {
                        presenter?.loadProfitBySymbol(traderId, position)
                    }
                }).also { selector ->
                    selector.setSelectedPosition(
                        view.tag as? Int ?: 0
                    )
                    selector.show(
                        view, true
                    )
                }
        }
        // The fp_sp3 selector reuses filterArray, and showLineChartData later reads its labels
        // from the same array.
        fp_sp3.setOnClickListener { view ->
            PullDownSelector(hostContext, filterArray.toList(), view.width)
                .setOnSelectListener(object : PullDownSelector.OnPositionSelectListener<String> {
                    override fun onItemSelected(item: String?, position: Int) {
                        presenter?.loadIncomeRate(traderId, position)
                    }
                }).also { selector ->
                    selector.setSelectedPosition(
                        view.tag as? Int ?: 0
                    )
                    selector.show(
                        view, true
                    )
                }
        }
    }

    /**
     * Loads all charts in one request and stamps the label with the device's local time at the
     * moment of the request, not the time the data was produced.
     */
    @SuppressLint("SetTextI18n")
    override fun loadData() {
        presenter?.loadChartData(traderId)

        fp_update_time.text =
            getString(R.string.update_date_time) + Convert.formatStampLocal(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Passing this as the ChartDataView routes every presenter result back to the show and
     * onLoadFailed methods below.
     */
    override fun createPresenter(): TraderChartPresenter? {
        return TraderChartPresenter(this)
    }

    companion object {
        private const val ARGS_TYPE = "ARGS_TYPE"

        /**
         * The id is stored under ARGS_TYPE and later read back lazily as traderId.
         */
        fun newInstance(aid: String): BaseFragment {
            val fragment = PowerFragment()
            val bundle = Bundle()
            bundle.putString(ARGS_TYPE, aid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Exactly one x value leaves the previous chart, label and tag untouched. Entries use each y
     * value's list position as x, e.g. y = [1.5, -0.2] gives points (0, 1.5) and (1, -0.2). The x
     * labels reach the chart through chartData in initPowerYield.
     */
    override fun showYieldAt(index: Int, chartData: ChartYield) {
        if (chartData.x.size == 1) return
        fp_sp1.text = filterArray[index]
        // Storing the index lets the next tap on fp_sp1 open with this filter selected.
        fp_sp1.tag = index
        // The lambda's index shadows the method parameter, so here it is the list position, not
        // the filter index.
        val entries1 = chartData.y.mapIndexed { index, yValue ->  Entry(index.toFloat(), yValue.toFloat()) }
        val dataSet1: LineDataSet = LineDataSet(entries1, "")
        dataSet1.j(ContextCompat.getColor(hostContext, R.color.trader_chart_orange))
        dataSet1.j(false)
        dataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        dataSet1.c(false)
        dataSet1.i(false)
        dataSet1.h(2.4f)

        val dataSets1: MutableList<f_2> = ArrayList()
        dataSets1.add(dataSet1)
        val data1: LineData = LineData(dataSets1)

        ChartUtils.initPowerYield(fp_chart1, data1, chartData)
    }

    /**
     * Code 1 shows the message text supplied by the presenter, and -1 shows the fixed
     * not_found_service string. Any other code is ignored without feedback.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        when (code) {
            1 -> ToastUtils.showToast(this, msg!!)
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
        }
    }

    /**
     * The bar colors arrive precomputed from the caller. Only the legend is styled here, following
     * the app-wide profitInGreen setting.
     */
    override fun showBarChartData(
        index: Int,
        entries: List<BarEntry>,
        xDates: List<String>,
        colors: ArrayList<Int>
    ) {
        // With profitInGreen true, the profit label is green with a green lump and the loss label
        // is red. With it false, both colors and both lumps swap.
        fp_chart2_profit.setTextColor(if (App.getInstance().profitInGreen) {
                hostContext.getColor(R.color.trader_chart_green)
            } else {
                hostContext.getColor(R.color.trader_chart_red)
            })
        fp_chart2_profit.setCompoundDrawablesWithIntrinsicBounds(
            if(App.getInstance().profitInGreen){
                R.drawable.lump_green
            } else {
                R.drawable.lump_red
            }, 0, 0,0
        )
        fp_chart2_loss.setTextColor(if (App.getInstance().profitInGreen) {
            hostContext.getColor(R.color.trader_chart_red)
        } else {
            hostContext.getColor(R.color.trader_chart_green)
        })
        fp_chart2_loss.setCompoundDrawablesWithIntrinsicBounds(
            if(App.getInstance().profitInGreen){
                R.drawable.lump_red
            } else {
                R.drawable.lump_green
            }, 0, 0,0
        )
        // No size check here, unlike the line charts, so an empty entry list still replaces the
        // chart.
        fp_sp2.text = filterArray2[index]
        fp_sp2.tag = index
        val dataSet: e_2<BarEntry> =
            BarDataSet(entries, getString(R.string.profit))
        dataSet.b(colors)
        dataSet.a(colors)
        dataSet.b(false)
        dataSet.c(false)

        val dataSets: MutableList<e_2<BarEntry>> = ArrayList()
        dataSets.add(dataSet)
        val data: BarData =
            BarData(dataSets)

        ChartUtils.initBarChart(fp_chart2, data, xDates)
    }

    /**
     * Unlike the yield checks, which compare against exactly 1, this skips both empty and
     * single-point data.
     */
    override fun showLineChartData(
        index: Int,
        xDate: List<String>,
        chartData: List<Entry>,
        chartData2: List<Entry>
    ) {
        if (xDate.size <= 1) return
        fp_sp3.text = filterArray[index]
        fp_sp3.tag = index
        val dataSet1: LineDataSet = LineDataSet(chartData, "")
        dataSet1.j(ContextCompat.getColor(hostContext, R.color.trader_chart_orange))
        dataSet1.j(false)
        dataSet1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        dataSet1.c(false)
        dataSet1.h(2.4f)

        // The second series is blue and otherwise styled like the orange first series. Both are
        // drawn against the same xDate labels.
        val dataSet2: LineDataSet = LineDataSet(chartData2, "")
        dataSet2.j(ContextCompat.getColor(hostContext, R.color.trader_chart_blue))
        dataSet2.j(false)
        dataSet2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
        dataSet2.c(false)
        dataSet2.h(2.4f)

        val dataSets: MutableList<f_2> = ArrayList()
        dataSets.add(dataSet1)
        dataSets.add(dataSet2)

        val data: LineData = LineData(dataSets)

        ChartUtils.initPowerNetAndBalance(fp_chart3, data, xDate)
    }

    /**
     * Builds the bar entries and their colors here rather than receiving them. A value of zero
     * counts as profit: with profitInGreen true, y = [3, -2, 0] gives bars colored green, red,
     * green.
     */
    override fun showYield(chartData: ChartYield) {

        if (chartData.x.size == 1) return
        // Filled as a side effect of mapIndexed, which visits items in order and adds one color
        // per item, so colors[i] always matches entries[i].
        val colors: ArrayList<Int> = ArrayList()
        // bar colors follow the app's profit/loss color setting
        val entries = chartData.y.mapIndexed{ i, yValue ->
            val value = yValue.toFloat()
            if (value >= 0) {
                colors.add( ContextCompat.getColor(hostContext,
                    if(App.getInstance().profitInGreen){
                        R.color.trader_chart_green
                    } else {
                        R.color.trader_chart_red
                    }))
            } else {
                colors.add( ContextCompat.getColor(hostContext,
                    if(App.getInstance().profitInGreen){
                        R.color.trader_chart_red
                    } else {
                        R.color.trader_chart_green
                    }))
            }
            BarEntry(
                i.toFloat(),
                value
            )
        }

        // The chart4 legend follows the same profitInGreen swap as the chart2 legend.
        fp_chart4_profit.setTextColor(if (App.getInstance().profitInGreen) {
            hostContext.getColor(R.color.trader_chart_green)
        } else {
            hostContext.getColor(R.color.trader_chart_red)
        })
        fp_chart4_profit.setCompoundDrawablesWithIntrinsicBounds(
            if(App.getInstance().profitInGreen){
                R.drawable.lump_green
            } else {
                R.drawable.lump_red
            }, 0, 0,0
        )
        fp_chart4_loss.setTextColor(if (App.getInstance().profitInGreen) {
            hostContext.getColor(R.color.trader_chart_red)
        } else {
            hostContext.getColor(R.color.trader_chart_green)
        })
        fp_chart4_loss.setCompoundDrawablesWithIntrinsicBounds(
            if(App.getInstance().profitInGreen){
                R.drawable.lump_red
            } else {
                R.drawable.lump_green
            }, 0, 0,0
        )
        val dataSet: e_2<BarEntry> =
            BarDataSet(entries, getString(R.string.profit))
        dataSet.b(colors)
        dataSet.a(colors)
        dataSet.b(false)
        dataSet.c(false)

        val dataSets: List<e_2<BarEntry>> =
            arrayListOf(dataSet)


        // chartData.x supplies the bar labels, one per y value.
        ChartUtils.initSymbolBarChart(fp_chart4,
            BarData(dataSets),
            chartData.x)
    }

    /**
     * This layout provides the fp_* views that the synthetic imports reference.
     */
    override fun getLayoutId2() = R.layout.fragment_trader_power
}
