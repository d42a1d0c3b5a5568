/*
 * Drives an order-entry panel: it turns stop-loss and take-profit entries into prices, checks them
 * against the symbol's minimum distance, estimates their money result, steps volume and level
 * fields, and sends market orders. Entries are read either as prices (mode 0) or as point counts
 * (mode > 0). DataCache supplies live ticks and symbol configs keyed by metal, and tradeType picks
 * bid or ask for each calculation. Results are formatted to text and pushed to the TextActionView
 * held in value. onMetalChanged must run before anything that reads symbolConfig, and every tick
 * lookup uses !!, so a tick must exist for the current metal.
 */
package net.lannevio.copymaster.presenter.trade

import android.widget.EditText
import java.math.BigDecimal
import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.TextActionView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.MarketOrder
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.presenter.ValueHolder

/**
 * Every view update goes through value?, so it is skipped while value is null.
 */
class OrderPanelPresenter(view: TextActionView) : ValueHolder<TextActionView>() {

    /**
     * Set only by onMetalChanged; any method reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var symbolConfig: SymbolConfig
    /**
     * Inclusive integer bounds used by stepVolume and isOffsetOutOfRange and shown by
     * onMetalChanged; nothing in this class changes them.
     */
    private var minCount: Int = 0
    private var maxCount: Int = 100

    //交易模式
    var mode = 0

    //交易订单买卖方向
    var tradeType = EnOrderType.OP_BUY

    //交易金属
    var metal = ""


    /**
     * A BUY closes at bid and a SELL at ask; any other order type gives 0. The default tick is
     * looked up at each call and throws if DataCache has no tick for metal.
     */
    private fun getClosePrice(tick: RecievePriceTick = DataCache.priceTicks[metal]!!): Float {
        return when (tradeType) {
            EnOrderType.OP_BUY -> tick.bid
            EnOrderType.OP_SELL -> tick.ask
            else -> 0f
        }
    }


    /**
     * Mirror of getClosePrice: a BUY opens at ask, a SELL at bid.
     */
    fun getOpenPrice(): Float {
        val priceTick = DataCache.priceTicks[metal]!!
        return when (tradeType) {
            EnOrderType.OP_BUY -> priceTick.ask
            EnOrderType.OP_SELL -> priceTick.bid
            else -> 0f
        }
    }


    /**
     * An empty entry gives 0, and in mode 0 the entry already is the price. In mode > 0 with
     * featureFlagA7, entry/contractSize is taken from bid for BUY or added to ask for SELL: bid
     * 1900.50, entry "50", contractSize 100 gives 1900.00.
     */
    fun toStopLossPrice(slStr: String): Float {
        if (slStr.isNotEmpty()) {
            if (mode > 0) {//点差模式
                return if (App.getInstance().featureFlagA7) {
                    val tick = DataCache.priceTicks[metal]!!
                    val bid = tick.bid
                    val ask = tick.ask
                    when (tradeType) {
                        EnOrderType.OP_BUY ->
                            bid - (slStr.toFloat() / symbolConfig.contractSize)
                        EnOrderType.OP_SELL ->
                            ask + (slStr.toFloat() / symbolConfig.contractSize)
                        else -> 0f
                    }
                } else {
                    // Without the flag the entry counts points: close price minus entry×point for
                    // BUY, plus for SELL, e.g. bid 1900.50, entry "30", point 0.01 gives 1900.20.
                    // point falls back to 0.01 when the metal has no config, and a non-numeric
                    // entry throws NumberFormatException.
                    val price = getClosePrice()
                    val bigDecimal = BigDecimal(price.toString())
                    val point = DataCache.symbolConfigs()[metal]?.point ?: 0.01f
                    val bPoint = BigDecimal(point.toString())
                    val bSubValue = BigDecimal(slStr).multiply(bPoint)
                    when (tradeType) {
                        EnOrderType.OP_BUY -> {
                                bigDecimal.subtract(bSubValue).toFloat()
                        }
                        EnOrderType.OP_SELL -> {
                                bigDecimal.add(bSubValue).toFloat()
                        }
                        else -> 0f
                    }
                }
            } else {
                return ToastUtils.parseFloat(slStr)
            }
        }
        return 0f
    }

    /**
     * In price mode the first argument to showTitleAndMessage is the stop-loss bound and the
     * second the take-profit bound. In mode > 0 both show the minimum point count, and priceTick
     * is not read.
     */
    fun updateStopLimitLabels(priceTick: RecievePriceTick = DataCache.priceTicks[metal]!!) {
        val textActionView = value
        if (mode > 0) {//点差模式  mode>0
            val title = String.format("(≥%d)", symbolConfig.stopLimitPoint)
            val msg = String.format("(≥%d)", symbolConfig.stopLimitPoint)

            textActionView?.showTitleAndMessage(title,msg)
        } else {
            // Price-mode bounds sit stopLimitPrice away from the close price: BUY with bid
            // 1900.50, stopLimitPrice 0.5, digits 2 gives "(≤1900.00)" for stop loss and
            // "(≥1901.00)" for take profit; SELL uses ask, with the stop above and the target
            // below.
            val stopLimitPrice = symbolConfig.stopLimitPrice
            val bStopLimit = BigDecimal(stopLimitPrice.toString())


            when (tradeType) {
                EnOrderType.OP_BUY -> {
                    val outMsg = String.format(
                        "(≤%." + symbolConfig.digits + "f)",
                        BigDecimal(priceTick.bid.toString()).subtract(bStopLimit).toFloat()
                    )
                    val outTitle = String.format(
                        "(≥%." + symbolConfig.digits + "f)",
                        BigDecimal(priceTick.bid.toString()).add(bStopLimit).toFloat()
                    )
                    textActionView?.showTitleAndMessage(outMsg, outTitle)
                }
                EnOrderType.OP_SELL -> {
                    val outTitle = String.format(
                        "(≥%." + symbolConfig.digits + "f)",
                        BigDecimal(priceTick.ask.toString()).add(bStopLimit).toFloat()
                    )
                    val outMsg = String.format(
                        "(≤%." + symbolConfig.digits + "f)",
                        BigDecimal(priceTick.ask.toString()).subtract(bStopLimit).toFloat()
                    )
                    textActionView?.showTitleAndMessage(outTitle, outMsg)
                }
                else -> {}
            }
        }
    }

    /**
     * Returns true when the entry is too close to the market; an empty entry is never invalid. In
     * mode > 0 the entry is an integer point count that must reach stopLimitPoint, e.g. with 30,
     * "25" is invalid and "30" passes.
     */
    fun isStopLossInvalid(slStr: String): Boolean {
        if (slStr.isNotEmpty()) {
            //止损金额价位校验
            if (mode > 0) {//点差模式  mode>0

                try {
                    // A non-integer entry makes toInt throw; the entry is then reported as
                    // invalid.
                    return slStr.toInt() < symbolConfig.stopLimitPoint
                } catch (e: Exception) {
                    return true
                }

            } else {
                // Uses the same bounds updateStopLimitLabels shows: a BUY stop must be at or below
                // bid − stopLimitPrice, a SELL stop at or above ask + stopLimitPrice. Other order
                // types fall through to false.
                val limitPrice = ToastUtils.parseFloat(slStr)
                val closePrice = getClosePrice()
                val price = BigDecimal(closePrice.toString())
                val stopLimitPrice = symbolConfig.stopLimitPrice
                val bStopLimitPrice = BigDecimal(stopLimitPrice.toString())
                when (tradeType) {
                    EnOrderType.OP_BUY -> {
                        return limitPrice > price.subtract(bStopLimitPrice).toFloat()
                    }
                    EnOrderType.OP_SELL -> {
                        return limitPrice < price.add(bStopLimitPrice).toFloat()
                    }
                    else -> {}
                }
            }
        }
        return false
    }

    /**
     * The entry is read with BigDecimal(String), so it must be a plain number. contractVolume is
     * lots×contractSize, e.g. 0.1×100 = 10, and the result is shown with two decimals.
     */
    fun showStopLossProfit(stopPriceStr: String, volume: Float) {
        val bVolume = BigDecimal(volume.toString())
        val contractVolume = bVolume.multiply(BigDecimal(symbolConfig.contractSize.toString()))

        val priceTick = DataCache.priceTicks[metal]!!
        val stopLossPrice = BigDecimal(stopPriceStr)
        // Price mode: the move from the open price (ask for BUY, bid for SELL) to the stop, with
        // the sign flipped for SELL; BUY with ask 1900.80, stop 1899.80 and contractVolume 10
        // gives -10.00.
        val bProfit = if (mode == 0) {
            val multiply = when (tradeType) {
                EnOrderType.OP_BUY -> {
                    stopLossPrice.subtract(BigDecimal(priceTick.ask.toString()))
                }
                EnOrderType.OP_SELL -> {
                    stopLossPrice.subtract(BigDecimal(priceTick.bid.toString())).multiply(BigDecimal(-1))
                }
                else -> BigDecimal(0)
            }
            multiply.multiply(contractVolume)
        } else {
            // With featureFlagA7 both order types reduce to bid − ask − entry/contractSize: bid
            // 1900.50, ask 1900.80, entry 50, contractSize 100 gives -0.80, or -8.00 for
            // contractVolume 10. divide has no MathContext, so a quotient with no finite decimal
            // form throws ArithmeticException.
            if (App.getInstance().featureFlagA7) {
                val multiply = when (tradeType) {
                    EnOrderType.OP_BUY -> {
                        BigDecimal(priceTick.bid.toString()).subtract(stopLossPrice.divide(BigDecimal(symbolConfig.contractSize.toString()))).subtract(BigDecimal(priceTick.ask.toString()))
                    }
                    EnOrderType.OP_SELL -> {
                        BigDecimal(priceTick.bid.toString()).subtract(BigDecimal(priceTick.ask.toString()).add(stopLossPrice.divide(BigDecimal(symbolConfig.contractSize.toString()))))
                    }
                    else -> BigDecimal(0)
                }
                multiply.multiply(contractVolume)
            } else {
                // Without the flag the result is −entry×point×contractVolume for either type, e.g.
                // 30 points, point 0.01, contractVolume 10 gives -3.00.
                val point = DataCache.symbolConfigs()[metal]?.point ?: 0.01f
                val bPoint = BigDecimal(point.toString())
                val multiply = when (tradeType) {
                    EnOrderType.OP_BUY -> {
                        stopLossPrice.multiply(bPoint.negate())
                    }
                    EnOrderType.OP_SELL -> {
                        // SELL stop loss here comes out negative, the same as BUY, for the same
                        // input.
                        val add = stopLossPrice.multiply(bPoint.negate())
                        add
                    }
                    else -> BigDecimal(0)

                }
                multiply.multiply(contractVolume)
            }
        }
        value?.apply {
            val formatPrice = String.format("%.2f", bProfit)
            setSubtitle(formatPrice)
        }

    }


    /**
     * Take-profit counterpart of isStopLossInvalid: mode > 0 uses the same minimum point count and
     * rejects non-integers; in price mode a BUY target must be at or above bid + stopLimitPrice
     * and a SELL target at or below ask − stopLimitPrice.
     */
    fun isTakeProfitInvalid(tpStr: String): Boolean {
        if (tpStr.isNotEmpty()) {
            //止盈金额价位校验
            if (mode > 0) {//点差模式  mode>0

                try {
                    return tpStr.toInt() < symbolConfig.stopLimitPoint
                } catch (e: Exception) {
                    return true
                }
            } else {
                val limitPrice = ToastUtils.parseFloat(tpStr)
                val price = BigDecimal(getClosePrice().toString())
                val stopLimitPrice = symbolConfig.stopLimitPrice
                val bStopLimitPrice = BigDecimal(stopLimitPrice.toString())
                when (tradeType) {
                    EnOrderType.OP_BUY -> {
                        return limitPrice < price.add(bStopLimitPrice).toFloat()

                    }
                    EnOrderType.OP_SELL -> {
                        return limitPrice > price.subtract(bStopLimitPrice).toFloat()
                    }
                    else -> {}
                }
            }
        }
        return false
    }

    /**
     * Counterpart of toStopLossPrice with the signs reversed, so the target lies above the market
     * for BUY and below for SELL: BUY bid 1900.50, entry "30", point 0.01 gives 1900.80; with
     * featureFlagA7, contractSize 100 and entry "50" it gives 1901.00.
     */
    fun toTakeProfitPrice(tpStr: String): Float {
        if (tpStr.isNotEmpty()) {
            if (mode > 0) {//点差模式  mode>0

                return if (App.getInstance().featureFlagA7) {
                    val tick = DataCache.priceTicks[metal]!!
                    val bid = tick.bid
                    val ask = tick.ask
                    when (tradeType) {
                        EnOrderType.OP_BUY ->
                            bid + (tpStr.toFloat() / symbolConfig.contractSize)
                        EnOrderType.OP_SELL ->
                            ask - (tpStr.toFloat() / symbolConfig.contractSize)
                        else -> 0f
                    }
                } else {
                    val price = getClosePrice()
                    val bigDecimal = BigDecimal(price.toString())
                    val point = DataCache.symbolConfigs()[metal]?.point ?: 0.01f
                    val bPoint = BigDecimal(point.toString())
                    val bSub2Value2 = BigDecimal(tpStr).multiply(bPoint)
                    when (tradeType) {
                        EnOrderType.OP_BUY -> {
                            bigDecimal.add(bSub2Value2).toFloat()
                        }
                        EnOrderType.OP_SELL -> {
                            bigDecimal.subtract(bSub2Value2).toFloat()
                        }
                        else -> 0f
                    }
                }
            } else {
                return ToastUtils.parseFloat(tpStr)
            }
        }
        return 0f
    }


    /**
     * Uses the formulas of showStopLossProfit with the entry added instead of subtracted, so under
     * featureFlagA7 both types give bid − ask + entry/contractSize. In price mode, BUY with ask
     * 1900.80, target 1901.80 and contractVolume 10 gives 10.00, shown through setLimitAmount.
     */
    fun showTakeProfitAmount(limitPriceStr: String, volume: Float) {
        val bVolume = BigDecimal(volume.toString())
        val contractVolume = bVolume.multiply(BigDecimal(symbolConfig.contractSize.toString()))

        val priceTick = DataCache.priceTicks[metal]!!
        val takeProfitPrice = BigDecimal(limitPriceStr)
        val bProfit = if (mode == 0) {
            val multiply = when (tradeType) {
                EnOrderType.OP_BUY -> {
                    val subtract = takeProfitPrice.subtract(BigDecimal(priceTick.ask.toString()))
                    subtract
                }
                EnOrderType.OP_SELL -> {
                    val subtract = takeProfitPrice.subtract(BigDecimal(priceTick.bid.toString()))
                    subtract.multiply(BigDecimal(-1))
                }
                else -> BigDecimal(0)
            }
            multiply.multiply(contractVolume)
        } else {
            if (App.getInstance().featureFlagA7) {
                val multiply = when (tradeType) {
                    EnOrderType.OP_BUY -> {
                        val bidValue = BigDecimal(priceTick.bid.toString())
                        val i = takeProfitPrice.divide(BigDecimal(symbolConfig.contractSize.toString()))
                        val askValue = BigDecimal(priceTick.ask.toString())
                        bidValue.add(i).subtract(askValue)
                    }
                    EnOrderType.OP_SELL -> {
                        val bidValue = BigDecimal(priceTick.bid.toString())
                        val askValue = BigDecimal(priceTick.ask.toString())
                        val i = askValue.subtract(takeProfitPrice.divide(BigDecimal(symbolConfig.contractSize.toString())))
                        bidValue.subtract(i)
                    }

                    else -> BigDecimal(0)
                }
                multiply.multiply(contractVolume)
            } else {
                // Without the flag the result is entry×point×contractVolume for either type:
                // 30×0.01×10 = 3.00.
                val point = DataCache.symbolConfigs()[metal]?.point ?: 0.01f
                val bPoint = BigDecimal(point.toString())
                val multiply = when (tradeType) {
                    EnOrderType.OP_BUY -> {
                        val multiply = takeProfitPrice.multiply(bPoint)
                        multiply
                    }
                    EnOrderType.OP_SELL -> {
                        val multiply = takeProfitPrice.multiply(bPoint)
                        multiply
                    }

                    else -> BigDecimal(0)
                }
                multiply.multiply(contractVolume)
            }
        }

        val formatPrice = String.format("%.2f",bProfit)
        value?.setLimitAmount(formatPrice)
    }


    /**
     * Nearest allowed take-profit level from a close price, formatted to the symbol's digits: BUY
     * adds stopLimitPrice, SELL subtracts it. In mode > 0 it is just stopLimitPoint.
     */
    private fun formatTakeProfitLevel(price: Float): String {
        val stopLimitPrice = symbolConfig.stopLimitPrice
        val bStopLimitPrice = BigDecimal(stopLimitPrice.toString())
        val formatLevel = if (mode == 0) {
            val newLimitPrice = when (tradeType) {
                EnOrderType.OP_BUY -> {
                    BigDecimal(price.toString()).add(bStopLimitPrice).toFloat()
                }
                EnOrderType.OP_SELL -> {
                    BigDecimal(price.toString()).subtract(bStopLimitPrice).toFloat()
                }
                else -> {
                    0f
                }
            }
            String.format("%." + symbolConfig.digits + "f", newLimitPrice)
        } else {
            symbolConfig.stopLimitPoint.toString()
        }
        return formatLevel
    }

    /**
     * Stop-loss counterpart: BUY subtracts stopLimitPrice and SELL adds it, in plain Float
     * arithmetic that the digits format then rounds. Mode > 0 again gives stopLimitPoint.
     */
    private fun formatStopLossLevel(price: Float): String {
        val formatLevel = if (mode == 0) {
            val newStopLimitPrice = when (tradeType) {
                EnOrderType.OP_BUY -> {
                    price - symbolConfig.stopLimitPrice
                }
                EnOrderType.OP_SELL -> {
                    price + symbolConfig.stopLimitPrice
                }
                else -> {
                    0f
                }
            }
            String.format("%." + symbolConfig.digits + "f", newStopLimitPrice)
        } else {
            symbolConfig.stopLimitPoint.toString()
        }
        return formatLevel
    }

    /**
     * Ask goes first and bid second, each formatted to the symbol's digits, so digits 2 turns
     * 1900.5 into "1900.50".
     */
    fun showPrices(temp: RecievePriceTick = DataCache.priceTicks[metal]!!) {
        val priceAsk = String.format("%." + symbolConfig.digits + "f", temp.ask)
        val priceBid = String.format("%." + symbolConfig.digits + "f", temp.bid)
        value?.apply {
            showDialogButtons(priceAsk, priceBid)
        }
    }

    /**
     * Swaps the field's text with the string in its tag, so a second call restores the first
     * state: text "1.5" with no tag becomes text def and tag "1.5", and the next call gives text
     * "1.5" and tag def.
     */
    fun setTextKeepingTag(editText: EditText, def: String = "") {
        val currentText = editText.text.toString()
        editText.setText(editText.tag?.toString() ?: def)
        editText.tag = currentText
    }


    /**
     * Steps the lot size by offset, clamped to volumeMin..volumeMax; an empty entry shows
     * volumeMin. With max 50 and offset 0.01, entry "50" plus gives 50.01, not below max, so
     * "50.00" is shown.
     */
    fun updateVolumeStep(sizeStr: String, add: Boolean) {
        val min = symbolConfig.volumeMin
        if (sizeStr.isEmpty()) {
            value?.apply {
                val string = String.format("%.2f", min)
                showTitle(string)
            }
        } else {
            val volume = ToastUtils.parseFloat(sizeStr)
            if (add) {
                val max = symbolConfig.volumeMax
                if (volume + symbolConfig.offset < max) {
                    value?.apply {
                        val string = String.format("%.2f", volume + symbolConfig.offset)
                        showTitle(string)
                    }
                } else {
                    value?.apply {
                        val string = String.format("%.2f", max)
                        showTitle(string)
                    }
                }
            } else {
                if (volume - symbolConfig.offset > min) {
                    value?.apply {
                        val string = String.format("%.2f", volume - symbolConfig.offset)
                        showTitle(string)
                    }
                } else {
                    value?.apply {
                        val string = String.format("%.2f", min)
                        showTitle(string)
                    }
                }
            }

        }
    }

    /**
     * An empty entry shows the nearest allowed stop level from the close price. Otherwise mode 0
     * moves the price by one tickStep and mode > 0 moves the integer count by one, where toInt
     * throws on a non-integer entry; neither is clamped.
     */
    fun stepStopLossPrice(priceStr: String, add: Boolean = false) {
        if (priceStr.isEmpty()) {
            val price = getClosePrice()
            value?.apply {
                showWarning(formatStopLossLevel(price))
            }
        } else {
            if (mode == 0) {
                val newPrice = if (add) {
                    ToastUtils.parseFloat(priceStr) + symbolConfig.tickStep
                } else {
                    ToastUtils.parseFloat(priceStr) - symbolConfig.tickStep
                }
                value?.apply {
                    showWarning(
                        String.format(
                            "%." + symbolConfig.digits + "f",
                            newPrice
                        )
                    )
                }
            } else {
                value?.apply {
                    showWarning((if (add) priceStr.toInt() + 1 else priceStr.toInt() - 1).toString())
                }
            }
        }
    }

    /**
     * tradeType is set first because both refresh calls branch on it; symbolConfig must already be
     * loaded.
     */
    fun changeTradeType(tradeType: EnOrderType) {
            this.tradeType = tradeType
        showPrices()
        updateStopLimitLabels()
    }

    /**
     * The config lookup comes first, so an unknown metal throws before metal or symbolConfig
     * change and the two stay paired. Calling with no argument reloads the current metal. The view
     * then gets the volume and count ranges, fresh prices and fresh bounds.
     */
    fun onMetalChanged(metal: String = this.metal) {
        val config = DataCache.symbolConfigs()[metal]!!
        this.metal = metal
        symbolConfig = config
        val min = String.format("%.2f", symbolConfig.volumeMin)
        val max = String.format("%.2f", symbolConfig.volumeMax)
        value?.apply {
            showFullDialog(min, max, minCount.toString(), maxCount.toString())
        }
        showPrices()
        updateStopLimitLabels()
    }

    /**
     * Take-profit counterpart of stepStopLossPrice, reported through setHint instead of
     * showWarning.
     */
    fun stepTakeProfitPrice(priceStr: String, add: Boolean = false){
        if (priceStr.isEmpty()) {
            val price = getClosePrice()
            value?.apply {
                setHint(formatTakeProfitLevel(price))
            }
        } else {
            if (mode == 0) {
                val newPrice = if (add) {
                    ToastUtils.parseFloat(priceStr) + symbolConfig.tickStep
                } else {
                    ToastUtils.parseFloat(priceStr) - symbolConfig.tickStep
                }

                value?.apply {
                    setHint(
                        String.format(
                            "%." + symbolConfig.digits + "f",
                            newPrice
                        )
                    )
                }
            } else {
                value?.apply {
                    setHint((if (add) priceStr.toInt() + 1 else priceStr.toInt() - 1).toString())
                }
            }
        }
    }


    /**
     * minCount..maxCount inclusive is in range, so "100" passes and "101" is out. Empty skips
     * toInt and is never out of range; a non-integer entry throws NumberFormatException.
     */
    fun isOffsetOutOfRange(offsetStr: String): Boolean {
        return if (offsetStr.isNotEmpty() && (minCount > offsetStr.toInt() || maxCount < offsetStr.toInt())) {
            true
        } else false
    }

    /**
     * volumeMin..volumeMax inclusive is in range; empty is never out of range.
     */
    fun isVolumeOutOfRange(sizeStr: String): Boolean {
        return if (sizeStr.isNotEmpty()) {
            val volume = ToastUtils.parseFloat(sizeStr)
            val min = symbolConfig.volumeMin
            val max = symbolConfig.volumeMax
            if (volume >= min && volume <= max) {
                false
            } else true
        } else false
    }


    /**
     * Trading counts as closed only when isTrading is exactly 0.
     */
    fun isTradingClosed() = symbolConfig.isTrading == 0

    /**
     * Throws NullPointerException if DataCache has no tick for metal.
     */
    fun getPriceTag2(): String{
        val priceTick = DataCache.priceTicks[metal]!!
        return priceTick.priceTag
    }

    /**
     * data must be a MarketOrder, else the cast throws ClassCastException. The current
     * contractSize is written onto the order before a new TradeMessageSender, built from the token
     * and trader id, sends it.
     */
    fun sendOrder(data: Any) {
        val marketOrder = data as MarketOrder
        marketOrder.contractSize = symbolConfig.contractSize
        TradeMessageSender(BaseActivity.token(), BaseActivity.traderId()).sendMarketOrder(
            marketOrder
        )
    }

    /**
     * Integer counterpart of updateVolumeStep, stepping by 1 within minCount..maxCount; empty
     * shows minCount. "99" plus gives 100, not below maxCount, so maxCount is shown.
     */
    fun stepVolume(sizeStr: String, add: Boolean) {
        if (sizeStr.isEmpty()) {
            value?.showButtonText(minCount.toString())
        } else {
            val count = sizeStr.toInt()
            if (add) {
                if (count + 1 < maxCount) {
                    value?.showButtonText((count + 1).toString())
                } else {
                    value?.showButtonText(maxCount.toString())
                }
            } else {
                if (count - 1 > minCount) {
                    value?.showButtonText((count - 1).toString())
                } else {
                    value?.showButtonText(minCount.toString())
                }
            }
        }
    }

    /**
     * Runs at construction, before symbolConfig is loaded.
     */
    init {
        onResult(view)
    }

}
