/*
 * Fetches a trader's chart data through a lazily created TraderApi service and hands each result
 * to the attached PowerView. loadChartData starts four independent asynchronous requests at once,
 * so their results may arrive in any order. Each loader can also be called alone to reload one
 * chart for a tab position. Line and bar series are built here by indexing the server values, and
 * bar colours follow the app's greenUp setting.
 */
package net.lannevio.copymaster.presenter.trader

import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.PowerView
import net.lannevio.copymaster.bean.ChartYield
import net.lannevio.copymaster.bean.ChartYield2
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.TraderApi
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.marketmaster.appdemo.mt4.R
import t.Call
import t.Response

/**
 * TraderChartPresenter is only another name for PowerPresenter; both names resolve to the same
 * class.
 */
typealias TraderChartPresenter = PowerPresenter

class PowerPresenter constructor(view: PowerView) : BasePresenter<PowerView>() {

    /**
     * Created on first use, so the Retrofit service is built when the first request starts, not
     * when the presenter is constructed.
     */
    private val service by lazy { App.getInstance().retrofit.create(TraderApi::class.java) }

    /**
     * The callbacks below reach the view only through value with safe calls, so a response that
     * arrives while value is null is dropped.
     */
    init {
        onResult(view)
    }

    /**
     * Every chart starts at position 0, so income and income rate request typeList[0] ("5") and
     * the symbol chart requests "1"; net and balance take no position.
     */
    fun loadChartData(traderId: String) {
        loadIncome(traderId, 0)
        loadProfitBySymbol(traderId, 0)
        loadIncomeRate(traderId, 0)
        loadNetAndBalance(traderId)
    }

    /**
     * 交易员收益与天数线图
     */
    fun loadIncome(traderId: String, position: Int) {
        // The position is passed back in showYieldAt so the view can place the result. An
        // unsuccessful HTTP status or body produces no view call, while onError reports -1.
        service.getIncome(traderId, getTypeFromPosition(position)).enqueue(object : ApiCallback<IResult<ChartYield>>() {

            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<ChartYield>>, response: Response<IResult<ChartYield>>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.isSuccessful) {
                        value?.showYieldAt(position, data.data)
                    }
                }
            }
        })
    }

    /**
     * 交易员周期收益率折线图
     */
    fun loadIncomeRate(traderId: String, position: Int) {
        service.getIncomeRate(traderId, getTypeFromPosition(position)).enqueue(object : ApiCallback<IResult<ChartYield2>>() {

            override fun onSuccess(call: Call<IResult<ChartYield2>>, response: Response<IResult<ChartYield2>>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result != null && result.isSuccessful) {
                        val y1 = arrayListOf<Entry>()
                        // Each x value is the array index, not a server label; the labels go
                        // separately as result.data.x. For y1 = [1.5, -2] this gives Entry(0, 1.5)
                        // and Entry(1, -2).
                        for ((i, vo) in result.data.y1.withIndex()) {
                            y1.add(i, Entry(i.toFloat(), vo.toFloat()))
                        }
                        val y2 = arrayListOf<Entry>()
                        // y2 is indexed the same way, so both lines share x positions.
                        for ((i, vo) in result.data.y2.withIndex()) {
                            y2.add(i, Entry(i.toFloat(), vo.toFloat()))
                        }
                        value?.showLineChartData(position, result.data.x, y1, y2)
                    }
                }
            }

            override fun onError() {
            }

        })
    }

    /**
     * Not tied to a position: its result goes to showYield instead of showYieldAt.
     */
    private fun loadNetAndBalance(traderId: String) {
        service.getNetAndBalance(traderId).enqueue(object : ApiCallback<IResult<ChartYield>>() {

            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<ChartYield>>, response: Response<IResult<ChartYield>>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null && data.isSuccessful) {
                        value?.showYield(data.data)
                    }
                }
            }
        })
    }

    /**
     * 交易员按品种收益
     */
    fun loadProfitBySymbol(traderId: String, position: Int) {
        // Unlike the other loaders, this sends position + 1 directly as the type with no range
        // check, so position 0 sends "1" and position 2 sends "3".
        service.getProfitBySymbol(traderId, (position + 1).toString()).enqueue(object : ApiCallback<IResult<ChartYield>>() {

            override fun onError() {
                value?.onLoadFailed(-1)
            }

            override fun onSuccess(call: Call<IResult<ChartYield>>, response: Response<IResult<ChartYield>>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result != null && result.isSuccessful) {
                        val colors = arrayListOf<Int>()
                        val data = arrayListOf<BarEntry>()
                        // Colours are built in step with the bars, so colors[i] belongs to
                        // data[i].
                        for ((i, vo) in result.data.y.withIndex()) {
                            // Zero counts as a gain. With greenUp true, 2.4 gets green and -3.2
                            // gets red; with greenUp false the colours swap.
                            if (vo.toFloat() >= 0) {
                                if (App.getInstance().greenUp) {
                                    colors.add(i, ContextCompat.getColor(App.getInstance(), R.color.trader_chart_green))
                                } else {
                                    colors.add(i, ContextCompat.getColor(App.getInstance(), R.color.trader_chart_red))
                                }
                            } else {
                                if (App.getInstance().greenUp) {
                                    colors.add(i, ContextCompat.getColor(App.getInstance(), R.color.trader_chart_red))
                                } else {
                                    colors.add(i, ContextCompat.getColor(App.getInstance(), R.color.trader_chart_green))
                                }
                            }
                            data.add(i, BarEntry(i.toFloat(), vo.toFloat()))
                        }
                        value?.showBarChartData(position, data, result.data.x, colors)
                    }
                }
            }
        })
    }

    /**
     * Maps a tab position to a type code: 0..3 select the four entries in order, so 2 gives "365".
     * Any other value, such as -1 or 4, falls back to "5".
     */
    private fun getTypeFromPosition(position: Int): String {
        val typeList = arrayOf("5", "30", "365", "0")
        if (position >= 0 && typeList.size > position) {
            return typeList[position]
        }
        return typeList[0]
    }

}
