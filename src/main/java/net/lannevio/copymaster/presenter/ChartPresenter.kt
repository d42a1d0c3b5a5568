/*
 * Connects a real-time price view and a chart library for a single selected product, holding its
 * decimal digits, reference close price and last bid. changeMetal loads the product and its
 * digits, then refreshes open prices and then the price tips, so closePrice is current before
 * ticks are compared with it. Incoming ticks pass through updatePriceTips, which formats prices
 * and pushes them to the view. Indicator parameters read from ProductDao go to the chart, and
 * createTagIndex and createOHLC build colored labels. Methods that use metal!! need changeMetal to
 * have run first, and createTagIndex reads the cache that loadIndex fills.
 */
package net.lannevio.copymaster.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lannevio.chart.library.ChartController
import com.lannevio.chart.library.ChartControllerBuilder
import com.lannevio.chart.library.ChartControllerListener
import com.lannevio.chart.library.Indicator
import com.lannevio.chart.library.Plot
import com.lannevio.chart.library.TimeScale
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.LMERealTimeView
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

class ChartPresenter(view: LMERealTimeView) : BasePresenter<LMERealTimeView>() {

    /**
     * Stays null until changeMetal runs; chartCode and code are read from it with !! further down.
     */
    var metal: Product? = null

    /**
     * Taken from the open-price record in updateOpenPrices and used as the reference for rise/fall
     * color and for calRate.
     */
    private var closePrice = 0f
    /**
     * Bid of the previous tick; it starts at 0, so the first positive bid always sets flag to
     * true. changeMetal does not reset it.
     */
    private var oldPrice = 0f

    var currentPlot: Plot = Plot.Candle
    var currentScale: TimeScale = TimeScale.Daily

    /**
     * Decimal places used in every price and indicator format. It comes from the symbol config, or
     * is 2 when the symbol has none.
     */
    private var digits = 2

    val metalName: String
        get() {
            return metal?.showName() ?: ""
        }

    /**
     * Built on each use, so the format strings follow the current value of digits, including
     * after a changeMetal that changes it. With digits = 2, "MA5:
     * %.$digits"+"f " becomes "MA5: %.2f ".
     */
    private val map: Map<String, Array<String>>
        get() = run {
        mapOf(
            "BOLL" to arrayOf("UP: %.$digits"+"f ", "MID: %.$digits"+"f ", "LOW: %.$digits"+"f"),
            "MA" to arrayOf(
                "MA5: %.$digits"+"f ",
                "MA10: %.$digits"+"f ",
                "MA20: %.$digits"+"f ",
                "MA30: %.$digits"+"f ",
                "MA60: %.$digits"+"f"
            ),
            "SAR" to arrayOf(" %.$digits"+"f"),
            "ENV" to arrayOf("UP: %.$digits"+"f ", "MID: %.$digits"+"f ", "LOW: %.$digits"+"f"),
            "ATR" to arrayOf("ATR: %.$digits"+"f "),
            "BIAS" to arrayOf(
                "BIAS6: %.$digits"+"f ",
                "BIAS12: %.$digits"+"f ",
                "BIAS24: %.$digits"+"f"
            ),
            "CCI" to arrayOf("CCI: %.$digits"+"f "),
            "KD" to arrayOf("K: %.$digits"+"f ", "D: %.$digits"+"f"),
            "MACD" to arrayOf("MACD: %.$digits"+"f ", "DEA: %.$digits"+"f ", "DIF: %.$digits"+"f"),
            "RSI" to arrayOf(
                "RSI6: %.$digits"+"f ",
                "RSI12: %.$digits"+"f ",
                "RSI24: %.$digits"+"f"
            ),
            "W&R" to arrayOf("WR: %.$digits"+"f")
        )
    }

    init {
        onResult(view)
    }

    /**
     * Indicator names that loadIndex walks, in order; they match the keys of map and the cases of
     * findIndicatorEnums.
     */
    private val array = arrayOf(
        "BOLL",
        "MA",
        "SAR",
        "ENV",
        "ATR",
        "BIAS",
        "CCI",
        "KD",
        "MACD",
        "RSI",
        "W&R"
    )

    /**
     * Maps an indicator name to its parameters joined by commas, such as "MA" to "5,10,20";
     * createTagIndex shows this text in parentheses.
     */
    private val indicatorMap = HashMap<String, String>()

    /**
     * Rebuilds the cache from scratch, so names whose rows have been removed also disappear.
     */
    fun loadIndex() {
        indicatorMap.clear()
        ProductRepository.ProductDao.getChartIndexes().apply {
            array.forEach { main ->
                val buffer = StringBuffer()
                // Rows are ordered by id, so the parameter order follows the stored order and not
                // the numeric value. Each row adds a leading comma.
                filter { main == it.name }.sortedBy { it.id }.forEach { data ->
                    buffer.append(",").append(data.index)
                }
                // Names with no rows get no entry in the map.
                if (buffer.isNotEmpty()) {
                    // Drops the first comma: ",5,10,20" becomes "5,10,20".
                    val result = buffer.deleteCharAt(0).toString()
                    indicatorMap[main] = result
                }
            }
        }
    }


    fun updateOpenPrices() {
        // When there is no open-price record, neither the view nor closePrice changes, and the
        // previous product's closePrice stays.
        ProductRepository.ProductDao.getOpenPrice(metal?.code)?.let { op ->
            getValue()?.onOpenPrice(op, digits)
            closePrice = op.close
        }
    }

    fun changeMetal(metal: String) {
        this.metal = ProductRepository.ProductDao.getProduct(metal)
        DataCache.getSymbolConfigs()[this.metal?.code]?.let {
            digits = it.digits
        } ?: let { digits = 2 }
        // Runs before updatePriceTips so the tick colors and rate are measured against the new
        // product's close.
        updateOpenPrices()
        updatePriceTips()
    }

    /**
     * The default is evaluated on each call, so it reads the cached tick for whichever metal is
     * current; a null tick makes the call do nothing.
     */
    fun updatePriceTips(priceTick: RecievePriceTick? = DataCache.SessionHolder.getPriceTicks()[metal?.code]) {
        priceTick?.let { tick ->
            val ask = String.format("%.$digits"+"f", tick.ask)
            val bid = String.format("%.$digits"+"f", tick.bid)
            val data = String.format("%.$digits"+"f", tick.bid)

            // A bid equal to closePrice counts as FALL.
            val textColor = if (tick.bid > closePrice)
                TextColor.RISE
            else
                TextColor.FALL

            val flag = tick.bid > oldPrice
            // Two parts from calRate, joined by six spaces into one display string.
            val color = tick.calRate(closePrice, digits).run {
                get(0) + "      " + get(1)
            }
            oldPrice = tick.bid

            // tick.time is in seconds, so it is multiplied by 1000 to get milliseconds before
            // formatting as a clock time.
            getValue()?.removeChart(Convert.dateFormatter(tick.time * 1000, "HH:mm:ss"))

            getValue()?.showColoredMessage(
                data,
                color,
                flag,
                textColor,
                ask,
                bid,
                digits
            )

            // Throws when no metal has been selected.
            getValue()?.onPriceTick(tick, metal!!.chartCode)

        }
    }

    fun changeScale(scale: TimeScale) {
        currentScale = scale
    }

    /**
     * The default uses currentScale; passing a scale does not update currentScale.
     */
    fun loadChars(scale: TimeScale = currentScale) {
        getValue()?.setChartStyle(metal!!.chartCode, scale)
    }

    /**
     * Leaving out plot resets currentPlot to Candle, and that changes whether updateDeputyIndex
     * runs.
     */
    fun changeChart(
        index: String? = null,
        type: TimeScale = currentScale,
        plot: Plot = Plot.Candle
    ) {
        currentPlot = plot
        currentScale = type
        getValue()?.setChartOverlay(index, metal!!.chartCode, type, plot)
    }

    fun checkPlot(plot: Plot): Boolean {
        return plot == currentPlot
    }

    fun updateMainIndex(indexName: String, indicator: Indicator) {
        // Parameter values are converted to doubles in the order the DAO returns them.
        ProductRepository.ProductDao.getChartIndexesByName(indexName).map { param ->

            when (param.name) {
                "ENV" -> {
                    // Only ENV rows whose type is not "i" are scaled, so a stored 25 becomes 0.25.
                    // All other rows pass through unchanged.
                    if (param.type != "i")
                        return@map param.index.toDouble() / 100
                    else
                        param.index.toDouble()
                }
                else -> param.index.toDouble()
            }

        }.toDoubleArray().apply {
            getValue()?.setChartData(
                indexName, indicator, this,
                getIndicatorColors(indicator)
            )
        }
    }

    /**
     * Every chart opened this way starts as a candle chart and connects to the host and port set
     * on App.
     */
    fun getChartController(context: Activity, viewId: View, listener: ChartControllerListener): ChartController {
        return ChartControllerBuilder(context, viewId)
                .setChartType(Plot.Candle)
                .setListener(listener)
                .setHost(App.getInstance().chart_host)
                .setPort(App.getInstance().chart_port.toInt())
                .setDebug(false)
                .setUpColor(0xff00a275.toInt())
                .setDownColor(0xfff0344a.toInt())
                .setGridColor(0xffe8e8e8.toInt())
                .setTextColor(0xff777777.toInt())
                .setHighlightColor(0xffde002e.toInt())
                .setLineColors(0xff005ac9.toInt(),0xff2c5a94.toInt(),0xff332c5a94.toInt())
                .build()
    }

    /**
     * Throws when no metal has been selected.
     */
    fun matching(tick: RecievePriceTick): Boolean {
        return tick.symbol == metal!!.code
    }

    /**
     * Unknown names fall back to Bollinger, so they receive Bollinger's colors.
     */
    private fun findIndicatorEnums(model: String): Indicator {
        return when(model){
            "BOLL"-> Indicator.Bollinger
            "MA"-> Indicator.MA
            "SAR"-> Indicator.PSAR
            "ENV"-> Indicator.ENVL
            "ATR"-> Indicator.ATR
            "BIAS"-> Indicator.BIAS
            "CCI"-> Indicator.CCI
            "KD"-> Indicator.KD
            "MACD"-> Indicator.MACD
            "RSI"-> Indicator.RSI
            "W&R"-> Indicator.W_R
            else-> Indicator.Bollinger
        }
    }

    /**
     * The main index is sent with setChartData and then the secondary one with appendChartData.
     */
    fun updateIndex(mainIndex: String, subIndex: String) {
        val mType = findIndicatorEnums(mainIndex)
        val dType = findIndicatorEnums(subIndex)
        updateMainIndex(mainIndex, mType)
        updateDeputyIndex(subIndex, dType)
    }

    fun updateDeputyIndex(indexName: String, indicator: Indicator) {
        // Skipped entirely in TimeShare mode. Unlike the main index, ENV values are not scaled
        // here.
        if (currentPlot != Plot.TimeShare)
            ProductRepository.ProductDao.getChartIndexesByName(indexName).map {
                it.index.toDouble()
            }.toDoubleArray().apply {
                getValue()?.appendChartData(
                    indexName, indicator, this,
                    getIndicatorColors(indicator)
                )
            }
    }

    /**
     * The length of each color array matches the number of format strings in map for that
     * indicator, and createTagIndex depends on this. For example, MA has five formats and five
     * colors.
     */
    private fun getIndicatorColors(indicator: Indicator): IntArray {
        return when (indicator) {
            Indicator.Bollinger -> {
                intArrayOf(
                    Color.parseColor("#f6cd81"),
                    Color.parseColor("#7eb4f7"),
                    Color.parseColor("#caa2e9")
                )
            }

            Indicator.MA -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7"),
                    Color.parseColor("#f6cd81"),
                    Color.parseColor("#caa2e9"),
                    Color.parseColor("#9adfe8"),
                    Color.parseColor("#f2a9d8")
                )
            }

            Indicator.PSAR -> {
                intArrayOf(
                    Color.parseColor("#f2a9d8")
                )
            }

            Indicator.ENVL -> {
                intArrayOf(
                    Color.parseColor("#f6cd81"),
                    Color.parseColor("#caa2e9"),
                    Color.parseColor("#7eb4f7")
                )
            }

            Indicator.ATR -> {
                intArrayOf(
                    Color.parseColor("#f6cd81")
                )
            }
            Indicator.BIAS -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7"),
                    Color.parseColor("#f6cd81"),
                    Color.parseColor("#caa2e9")
                )
            }

            Indicator.CCI -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7")
                )
            }
            Indicator.KD -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7"),
                    Color.parseColor("#f6cd81")
                )
            }
            Indicator.MACD -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7"),
                    Color.parseColor("#f6cd81"),
                    Color.parseColor("#caa2e9")
                )
            }

            Indicator.RSI -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7"),
                    Color.parseColor("#f6cd81"),
                    Color.parseColor("#caa2e9")
                )
            }
            Indicator.W_R -> {
                intArrayOf(
                    Color.parseColor("#7eb4f7")
                )
            }
            else -> intArrayOf(0)
        }
    }

    /**
     * For each format string of the indicator, this appends one formatted value and colors it with
     * the matching color. The key "MA" with values [1.2, 1.3, ...] and digits 2 gives "(5,10,20)
     * MA5: 1.20 MA10: 1.30 ...". The value array needs at least as many entries as there are
     * formats.
     */
    fun createTagIndex(sdSelected: Map.Entry<String, Array<Double>>): SpannableStringBuilder {

        val colors = getIndicatorColors(findIndicatorEnums(sdSelected.key))

        val fss = ArrayList<ForegroundColorSpan>(colors.size)
        colors.forEach { fc ->
            fss.add(ForegroundColorSpan(fc))
        }
        val stringBuilder = SpannableStringBuilder("(${indicatorMap[sdSelected.key]}) ")

        // Keys missing from map add nothing after the parameter prefix.
        map[sdSelected.key]?.apply {
            var index = 0
            forEach { format ->
                val start = stringBuilder.length
                val content = String.format(format, sdSelected.value[index])
                stringBuilder.append(content)
                stringBuilder.setSpan(
                    fss[index],
                    start,
                    stringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                index++
            }

        }
        return stringBuilder
    }


    /**
     * Loaded on first use. At least four entries are required because createOHLC reads indices 0
     * to 3.
     */
    private val params: Array<String> by lazy {
        App.getInstance().resources.getStringArray(R.array.ohlc)
    }

    /**
     * A value above the reference gets the rise color and one below gets the fall color;
     * isRiseGreen decides whether green or red means a rise. Equal values use text_color. The
     * final branch is reached only when the comparison involves NaN.
     */
    private fun getFcs(context: Context, arg0: Double, closePrice: Double): ForegroundColorSpan {
        return if (arg0 > closePrice) {
            if(App.getInstance().isRiseGreen) {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.green
                    )
                )
            }else {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )
            }
        } else if (arg0 < closePrice) {
            if(App.getInstance().isRiseGreen) {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )
            }else {
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.green
                    )
                )
            }
        } else if (arg0 == closePrice) {
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.text_color
                )
            )
        } else {
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.text_color
                )
            )
        }
    }

    /**
     * value is indexed as high 0, low 1, open 2, close 3, with index 4 as the reference each price
     * is compared with. The span starts at character 2, so the first two characters keep the
     * default color. Any ohlc other than O, H, L or C returns an empty string.
     */
    fun createOHLC(context: Context, ohlc: String, value: Array<Double>): CharSequence? {
        when (ohlc) {
            "O" -> {
                // O pairs label params[0] with value[2].
                val s = String.format("${params[0]}:%.$digits"+"f", value[2])
                val string = SpannableString(s)
                string.setSpan(
                    getFcs(context, value[2], value[4]),
                    2,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                return string
            }
            "L" -> {
                // L pairs label params[2] with value[1].
                val s = String.format("${params[2]}:%.$digits"+"f", value[1])
                val string = SpannableString(s)
                string.setSpan(
                    getFcs(context, value[1], value[4]),
                    2,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                return string
            }
            "H" -> {
                // H pairs label params[1] with value[0].
                val s = String.format("${params[1]}:%.$digits"+"f", value[0])
                val string = SpannableString(s)
                string.setSpan(
                    getFcs(context, value[0], value[4]),
                    2,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                return string
            }
            "C" -> {
                // C pairs label params[3] with value[3].
                val s = String.format("${params[3]}:%.$digits"+"f", value[3])
                val string = SpannableString(s)
                string.setSpan(
                    getFcs(context, value[3], value[4]),
                    2,
                    string.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                return string
            }
        }
        return ""
    }
}
