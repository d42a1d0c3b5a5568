/*
 * Drives the pending-order entry and edit screens. It keeps the chosen symbol, order type and that
 * symbol's config, derives a reference price from the latest cached tick, and pushes formatted
 * prices, bounds, volumes and money amounts to the view through value. setMetal or loadOrder must
 * run first, because they fill symbol and symbolConfig, which many methods read along with
 * DataCache.priceTicks[symbol] through !!. stopLimitMode chooses between absolute prices (0) and a
 * simple limit (above 0), and when App.instance.A7 is set the tick's spread is folded into most
 * bounds. Submission stamps contractSize on the order object and hands it to a fresh
 * TradeMessageSender.
 */
package net.lannevio.copymaster.presenter.trade

import android.content.Context
import android.widget.EditText
import java.math.BigDecimal
import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.TradeOrderView
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.NewPendingOrder
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.bean.UpdateOrder
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.copymaster.sqlite.Mt5Order
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The init block passes the view to onResult, and every later screen update goes through value!!.
 * Most methods also read symbolConfig, so calling them before setMetal or loadOrder throws.
 */
class OrderPresenter(view: TradeOrderView) : ValueHolder<TradeOrderView>() {

    /**
     * 0 means SL/TP fields hold real prices. Any value above 0 means they hold a simple limit,
     * which is compared with stopLimitPoint and stepped by 1. initOrder sets it, and it must be
     * set before the hints are drawn.
     */
    var stopLimitMode: Int = 0
    /**
     * Written only by setMetal and loadOrder. Every DataCache lookup in this class keys on it.
     */
    private var symbol: String = ""
    /**
     * Changed by setMetal, loadOrder and updateOrderType. It selects every branch in the price,
     * bound and amount calculations below.
     */
    private var orderType = EnOrderType.OP_BUY_LIMIT
    /**
     * Starts at 0, so the first tick with a positive bid shows RISE. An unchanged bid shows FALL,
     * because the comparison is strict.
     */
    private var lastBid: Float = 0f
    /**
     * Read before setMetal or loadOrder assigns it, this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var symbolConfig: SymbolConfig
    //挂单
    private var order: Mt5Order? = null

    init {
        onResult(view)
    }

    /**
     * The default argument is evaluated at each call, so it reads the current cache entry and
     * throws if the symbol has no tick. The range text and basePrice come from getReferencePrice,
     * which also reads the cache, while the ask/bid strings use the argument.
     */
    fun onPriceTick(tickPrice: RecievePriceTick = DataCache.priceTicks[symbol]!!, ) {
        //刷新数字
        val basePrice = getReferencePrice()
        val str = formatPriceRange(basePrice)
        //状态
        val textColor = if (tickPrice.bid > lastBid) TextColor.RISE else TextColor.FALL
        lastBid = tickPrice.bid

        // Reads the config map directly rather than the symbolConfig field; both use the same
        // symbol key. With digits = 2, an ask of 1.2345 formats as "1.23".
        val config = DataCache.symbolConfig[symbol]!!
        val ask = String.format("%." + config.digits + "f", tickPrice.ask)
        val bid = String.format("%." + config.digits + "f", tickPrice.bid)
        value!!.showOrder(str, basePrice, textColor, ask, bid, config.digits)
    }

    /**
     * A value of 0 in isTrading counts as tradable; any other value does not.
     */
    fun isTradable(): Boolean {
        return symbolConfig.isTrading == 0
    }

    /**
     * 止损限制判定
     */
    fun checkStopLimit(stopLossSign: Float, basePrice: Float): Boolean {
        // Returns true when the stop-loss value fails the limit. In simple mode it fails below
        // stopLimitPoint. In price mode, buy types fail above basePrice − spread − stopLimitPrice
        // and sell types fail below basePrice + spread + stopLimitPrice. Example: base 1.2000,
        // spread 0.0002, limit 0.0010 → a BUY_LIMIT stop loss of 1.1990 fails, because it is above
        // 1.1988.
        val tickPrice = DataCache.priceTicks[symbol]!!

        var spread = 0.0
        // Spread stays 0.0 unless App.instance.A7 is set, so without it the bounds rest on
        // basePrice and stopLimitPrice alone.
        if (App.instance.A7) {
            spread = tickPrice.getSpread(symbolConfig.digits)
        }

        if (stopLimitMode > 0) {
            if (stopLossSign < symbolConfig.stopLimitPoint) {
                //不合格
                return true
            }
        } else {
            // The float is built through toString(), so BigDecimal sees its short decimal form,
            // such as 0.001, rather than the float's binary expansion. The same pattern is used
            // for every price in this class.
            val limitPrice = BigDecimal(symbolConfig.stopLimitPrice.toString())
            when (orderType) {
                EnOrderType.OP_BUY_LIMIT,  //<=条件
                EnOrderType.OP_BUY_STOP -> {
                    //>= bid - sl
                    if (stopLossSign > BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).subtract(limitPrice).toFloat()) {
                        //不合格
                        return true
                    }
                }
                EnOrderType.OP_SELL_LIMIT,  //>=条件
                EnOrderType.OP_SELL_STOP -> {
                    //<= bid + sl
                    if (stopLossSign < BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).add(limitPrice).toFloat()) {
                        //不合格
                        return true
                    }
                }
                else -> {
                    // Types other than the four pending ones are never rejected here.
                    return false
                }
            }
        }
        return false
    }

    /**
     * 市价
     */
    fun getReferencePrice(): Float {
        //1.通过类型联动变更
        val tickPrice = DataCache.priceTicks[symbol]!!
        // Derives the price an order of the current type may be placed at. BUY_LIMIT uses ask −
        // stopLimitPrice, SELL_LIMIT bid + it, BUY_STOP ask + it, SELL_STOP bid − it, and any
        // other type the raw bid. Example: ask 1.2002, bid 1.2000, limit 0.0005 gives 1.1997,
        // 1.2005, 1.2007 and 1.1995. Converting back to Float can drop digits beyond float
        // precision.
        val limitPrice = BigDecimal(symbolConfig.stopLimitPrice.toString())
        return when (orderType) {
            EnOrderType.OP_BUY_LIMIT -> {   //买入价格比ask低
                BigDecimal(tickPrice.ask.toString()).subtract(limitPrice).toFloat()
            }
            EnOrderType.OP_SELL_LIMIT -> {  //卖出价格比bid高
                BigDecimal(tickPrice.bid.toString()).add(limitPrice).toFloat()
            }
            EnOrderType.OP_BUY_STOP -> {
                BigDecimal(tickPrice.ask.toString()).add(limitPrice).toFloat()
            }
            EnOrderType.OP_SELL_STOP -> {  //卖出价格比bid低
                BigDecimal(tickPrice.bid.toString()).subtract(limitPrice).toFloat()
            }
            else -> {
                tickPrice.bid
            }
        }
    }

    /**
     * Gives the default stop-loss text that stepStopLossPrice shows when the field is empty. In
     * price mode, buy types get base − spread − limit and sell types get base + spread + limit,
     * formatted to digits; other types get 0 formatted the same way. In simple mode it returns
     * stopLimitPoint as text.
     */
    private fun formatStopLimit(basePrice: Float): String {
        val limitPrice = BigDecimal(symbolConfig.stopLimitPrice.toString())
        val tickPrice = DataCache.priceTicks[symbol]!!

        var spread = 0.0
        if (App.instance.A7) {
            spread = tickPrice.getSpread(symbolConfig.digits)
        }
        //真实价格
        if (stopLimitMode == 0) {
            val format = "%." + symbolConfig.digits + "f"
            val text = when (orderType) {
                EnOrderType.OP_BUY_LIMIT ->  //<=
                    String.format(format, BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                EnOrderType.OP_SELL_LIMIT -> //>=
                    String.format(format, BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                EnOrderType.OP_BUY_STOP -> //>=
                    String.format(format, BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                EnOrderType.OP_SELL_STOP -> //<=
                    String.format(format, BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                else -> String.format(format, 0f)
            }
            return text
        } else {
            //简单限制
            return symbolConfig.stopLimitPoint.toString()
        }
    }

    /**
     * Mirrors formatStopLimit for the other side: buy types get base − spread + limit and sell
     * types get base + spread − limit. Example: BUY_LIMIT, base 1.1997, spread 0, limit 0.0005,
     * digits 4 → "1.2002", against "1.1992" from formatStopLimit.
     */
    private fun formatTakeProfit(basePrice: Float): String {
        val limitPrice = BigDecimal(symbolConfig.stopLimitPrice.toString())
        val tickPrice = DataCache.priceTicks[symbol]!!

        var spread = 0.0
        if (App.instance.A7) {
            spread = tickPrice.getSpread(symbolConfig.digits)
        }
        if (stopLimitMode == 0) {
            val format = "%." + symbolConfig.digits + "f"
            val text = when (orderType) {
                EnOrderType.OP_BUY_LIMIT ->
                    String.format(format, BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                EnOrderType.OP_SELL_LIMIT ->
                    String.format(format, BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                EnOrderType.OP_BUY_STOP ->
                    String.format(format, BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                EnOrderType.OP_SELL_STOP ->
                    String.format(format, BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                else -> String.format(format, 0f)
            }
            return text
        } else {
            //简单限制
            return symbolConfig.stopLimitPoint.toString()
        }
    }

    /**
     * Wraps the reference price in the bound the entry price must respect. Limit-buy and stop-sell
     * get "≤", limit-sell and stop-buy get "≥". Example: BUY_LIMIT at 1.1997 with digits 4 →
     * "(≤1.1997)". Other types return an empty string.
     */
    private fun formatPriceRange(basePrice: Float): String {
        val str = when (orderType) {
            EnOrderType.OP_BUY_LIMIT -> String.format("(≤%." + symbolConfig.digits + "f)", basePrice)
            EnOrderType.OP_SELL_LIMIT -> String.format("(≥%." + symbolConfig.digits + "f)", basePrice)
            EnOrderType.OP_BUY_STOP -> String.format("(≥%." + symbolConfig.digits + "f)", basePrice)
            EnOrderType.OP_SELL_STOP -> String.format("(≤%." + symbolConfig.digits + "f)", basePrice)
            else -> ""
        }
        return str
    }

    /**
     * The default argument is computed at call time from the current tick. In simple mode both
     * hints read "(≥point)". In price mode the numbers match formatStopLimit and formatTakeProfit:
     * buy types show SL as ≤ and TP as ≥, and sell types reverse both signs. Other order types
     * leave the hints untouched.
     */
    fun updateStopLimitHint(basePrice: Float = getReferencePrice()) {
        if (stopLimitMode > 0) {
            val point = symbolConfig.stopLimitPoint
            value!!.showMessage("(≥$point)", "(≥$point)")
        } else {
            val limitPrice = BigDecimal(symbolConfig.stopLimitPrice.toString())
            val tickPrice = DataCache.priceTicks[symbol]!!

            var spread = 0.0
            if (App.instance.A7) {
                spread = tickPrice.getSpread(symbolConfig.digits)
            }

            when (orderType) {
                EnOrderType.OP_BUY_LIMIT -> {
                    val sl = String.format("(≤%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                    val tp = String.format("(≥%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                    value!!.showMessage(sl, tp)
                }
                EnOrderType.OP_SELL_LIMIT -> { //sl, tp要反相
                    val sl = String.format("(≥%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                    val tp = String.format("(≤%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                    value!!.showMessage(sl, tp)
                }
                EnOrderType.OP_BUY_STOP -> {
                    val sl = String.format("(≤%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                    val tp = String.format("(≥%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                    value!!.showMessage(sl, tp)
                }
                EnOrderType.OP_SELL_STOP -> { //sl, tp要反相
                    val sl = String.format("(≥%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).add(limitPrice).toFloat())
                    val tp = String.format("(≤%." + symbolConfig.digits + "f)", BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).subtract(limitPrice).toFloat())
                    value!!.showMessage(sl, tp)
                }
                else -> {}
            }
        }
    }

    fun submitOrder(data: Any) {
        // The cast throws ClassCastException for anything other than UpdateOrder. contractSize is
        // overwritten from the current symbol's config before sending.
        val updateOrder = data as UpdateOrder
        updateOrder.contractSize = symbolConfig.contractSize
        // A new TradeMessageSender is built for each submission from the messengers held
        // statically on BaseActivity.
        TradeMessageSender(BaseActivity.serviceMessenger, BaseActivity.replyMessenger).updateOrder(updateOrder)
    }

    /**
     * Returns true when the trigger price lies beyond the reference price on the side that the
     * order type does not allow, which the order screens refuse. Other order types always return true.
     */
    fun isStopLevelOk(stopPrice: Float): Boolean {
        // The base is recomputed from the current tick on each call, so the same stopPrice can
        // change result as quotes move. Equality with the base always yields false. Example:
        // BUY_LIMIT, base 1.1997, stopPrice 1.2000 → true.
        val basePrice = getReferencePrice()
        return when (orderType) {
            EnOrderType.OP_BUY_LIMIT->{
                stopPrice>basePrice
            }
            EnOrderType.OP_SELL_LIMIT->{
                stopPrice<basePrice
            }
            EnOrderType.OP_BUY_STOP->{
                stopPrice<basePrice
            }
            EnOrderType.OP_SELL_STOP->{
                stopPrice>basePrice
            }
            else -> true
        }
    }

    /**
     * The default tradeType is read before this.orderType is assigned, so omitting it keeps the
     * current type. symbolConfig must be set before showPair and updateOrderType, because both
     * read it.
     */
    fun setMetal(metal: String, tradeType: EnOrderType = orderType) {
        this.symbol = metal
        this.orderType = tradeType
        symbolConfig = DataCache.symbolConfig[metal]!!

        // Volume bounds are always shown with two decimals, e.g. volumeMin 0.01 → "0.01".
        val min = String.format("%.2f", symbolConfig.volumeMin)
        val max = String.format("%.2f", symbolConfig.volumeMax)
        value!!.showPair(min, max)

        // Re-applies the already stored type so the view, range text, quotes and SL/TP hints all
        // refresh for the new symbol.
        updateOrderType(orderType)
    }

    fun isSameSymbol(tickPrice: RecievePriceTick): Boolean {
        // An exact, case-sensitive match against the current symbol.
        return tickPrice.symbol == symbol
    }

    fun submitPendingOrder(data: Any) {
        // Same flow as submitOrder: the cast throws for any other type, and contractSize comes
        // from the current config.
        val pendingOrder = data as NewPendingOrder
        pendingOrder.contractSize = symbolConfig.contractSize
        TradeMessageSender(BaseActivity.serviceMessenger, BaseActivity.replyMessenger).sendPendingOrder(pendingOrder)
    }

    /**
     * 止盈价格
     */
    fun calcTakeProfitPrice(slStr: String, basePrice: Float): Float {
        // Empty input yields 0f. In price mode the text is parsed as the take-profit price itself.
        if (slStr.isEmpty())
            return 0f
        when (stopLimitMode) {
            0/*真实价格*/ -> {
                return ToastUtils.toFloat(slStr)
            }
            else/*简单限制*/ -> {
                // With App.instance.A7 set, the input is a money amount. It is turned into a price
                // distance by dividing by contractSize. Buy types use base − spread + distance and
                // sell types base + spread − distance. Example: 50 / 100000 = 0.0005; BUY_LIMIT
                // base 1.2000, spread 0.0002 → 1.2003. Non-numeric text makes toFloat throw
                // NumberFormatException. Other types stay at 0 before rounding.
                if (App.instance.A7) {
                    val tickPrice = DataCache.priceTicks[symbol]!!
                    var spread = 0.0
                    if (App.instance.A7) {
                        spread = tickPrice.getSpread(symbolConfig.digits)
                    }

                    var profitPrice = 0f
                    val floatProfitAmount = slStr.toFloat()
                    val value = floatProfitAmount / symbolConfig.contractSize
                    when (orderType) {
                        EnOrderType.OP_BUY_STOP, EnOrderType.OP_BUY_LIMIT -> profitPrice = basePrice - spread.toFloat() + value
                        EnOrderType.OP_SELL_STOP, EnOrderType.OP_SELL_LIMIT -> profitPrice = basePrice + spread.toFloat() - value
                        else -> {}
                    }
                    // Rounds to digits decimals with Math.round. Example, digits 4: 1.20034 ×
                    // 10000 = 12003.4 → 12003 → 1.2003.
                    var pow = Math.pow(10.0, symbolConfig.digits.toDouble())
                    return (Math.round(profitPrice.toDouble() * pow).toDouble() / pow).toFloat()
                } else {
                    //先算出多少价差，再根据类型确认是加还是减
                    val diff = BigDecimal(slStr).multiply(BigDecimal(symbolConfig.point.toString()))
                    // Without A7, the input counts points: diff = input × point, added for buy
                    // types and subtracted for sell types. Example: "30" × 0.00001 = 0.0003, so
                    // BUY_LIMIT at 1.2000 → 1.2003. BigDecimal(slStr) throws on non-numeric text.
                    return when (orderType) {
                        EnOrderType.OP_BUY_LIMIT -> BigDecimal(basePrice.toString()).add(diff).toFloat()
                        EnOrderType.OP_SELL_LIMIT -> BigDecimal(basePrice.toString()).subtract(diff).toFloat()
                        EnOrderType.OP_BUY_STOP -> BigDecimal(basePrice.toString()).add(diff).toFloat()
                        EnOrderType.OP_SELL_STOP -> BigDecimal(basePrice.toString()).subtract(diff).toFloat()
                        else -> 0f
                    }
                }
            }
        }
    }


    /**
     * 止损价格
     */
    fun calcStopLossPrice(slStr: String, basePrice: Float): Float {
        // Empty input yields 0f. In price mode the text is the stop-loss price itself.
        if (slStr.isEmpty()) {
            return 0f
        }

        when (stopLimitMode) {
            0/*真实价格*/ -> {
                return ToastUtils.toFloat(slStr)
            }
            else/*简单限制*/ -> {
                // Money mode moves against the position: buy types use base − spread −
                // amount/contractSize, sell types base + spread + amount/contractSize. Example: 50
                // / 100000 = 0.0005; SELL_LIMIT base 1.2000, spread 0.0002 → 1.2007. Rounding then
                // works as in calcTakeProfitPrice.
                if (App.instance.A7) {
                    val tickPrice = DataCache.priceTicks[symbol]!!
                    var spread = 0.0
                    if (App.instance.A7) {
                        spread = tickPrice.getSpread(symbolConfig.digits)
                    }

                    var profitPrice = 0f
                    val floatProfitAmount = slStr.toFloat()
                    val value = floatProfitAmount / symbolConfig.contractSize
                    when (orderType) {
                        EnOrderType.OP_BUY_STOP, EnOrderType.OP_BUY_LIMIT -> profitPrice = basePrice - spread.toFloat() - value
                        EnOrderType.OP_SELL_STOP, EnOrderType.OP_SELL_LIMIT -> profitPrice = basePrice + spread.toFloat() + value
                        else -> {}
                    }
                    var pow = Math.pow(10.0, symbolConfig.digits.toDouble())
                    return (Math.round(profitPrice.toDouble() * pow).toDouble() / pow).toFloat()
                } else {
                    //先算出多少价差，再根据类型确认是加还是减
                    val diff = BigDecimal(slStr).multiply(BigDecimal(symbolConfig.point.toString()))
                    // In point mode, diff = input × point is subtracted for buy types and added
                    // for sell types, the reverse of calcTakeProfitPrice. Example: "30" × 0.00001
                    // from a BUY_STOP base of 1.2000 → 1.1997.
                    return when (orderType) {
                        EnOrderType.OP_BUY_LIMIT -> BigDecimal(basePrice.toString()).subtract(diff).toFloat()
                        EnOrderType.OP_SELL_LIMIT -> BigDecimal(basePrice.toString()).add(diff).toFloat()
                        EnOrderType.OP_BUY_STOP -> BigDecimal(basePrice.toString()).subtract(diff).toFloat()
                        EnOrderType.OP_SELL_STOP -> BigDecimal(basePrice.toString()).add(diff).toFloat()
                        else -> 0f
                    }
                }
            }
        }
    }

    /**
     * 检查挂单价格判定
     */
    fun checkPendingPrice(stopLossSign: Float, basePrice: Float): Boolean {
        // Returns true when the value fails. Simple mode fails below stopLimitPoint, as in
        // checkStopLimit. In price mode the bound equals formatTakeProfit's: buy types fail below
        // base − spread + limit and sell types fail above base + spread − limit. Example:
        // BUY_LIMIT, base 1.2000, spread 0, limit 0.0005 → 1.2003 passes and 1.2004 passes, while
        // 1.2001 fails.
        val tickPrice = DataCache.priceTicks[symbol]!!

        var spread = 0.0
        if (App.instance.A7) {
            spread = tickPrice.getSpread(symbolConfig.digits)
        }

        if (stopLimitMode > 0) {
            if (stopLossSign < symbolConfig.stopLimitPoint) {
                //不合格
                return true
            }
        } else {
            val limitPrice = BigDecimal(symbolConfig.stopLimitPrice.toString())
            when (orderType) {
                EnOrderType.OP_BUY_LIMIT,  //<=条件
                EnOrderType.OP_BUY_STOP -> {
                    //<= bid - sl
                    if (stopLossSign < BigDecimal(basePrice.toString()).subtract(BigDecimal(spread.toString())).add(limitPrice).toFloat()) {
                        //不合格
                        return true
                    }
                }
                EnOrderType.OP_SELL_LIMIT,  //>=条件
                EnOrderType.OP_SELL_STOP -> {
                    //>= ask - sl
                    if (stopLossSign > BigDecimal(basePrice.toString()).add(BigDecimal(spread.toString())).subtract(limitPrice).toFloat()) {
                        //不合格
                        return true
                    }
                }
                else -> {
                    return false
                }
            }
        }
        return false
    }

    /**
     * 检测触发价格判定
     */
    fun checkTriggerPrice(triggerPrice: Float, basePrice: Float): Boolean {
        // Returns true when the trigger sits on the forbidden side of the base price. BUY_LIMIT
        // and SELL_STOP fail above it, while SELL_LIMIT and BUY_STOP fail below it. Equal prices
        // pass, and other types always pass. Example: BUY_STOP, base 1.2007, trigger 1.2005 →
        // true.
        when (orderType) {
            EnOrderType.OP_BUY_LIMIT -> {
                if (triggerPrice > basePrice) {
                    //不合格
                    return true
                }
            }
            EnOrderType.OP_SELL_LIMIT -> {
                if (triggerPrice < basePrice) {
                    //不合格
                    return true
                }
            }
            EnOrderType.OP_BUY_STOP -> {
                if (triggerPrice < basePrice) {
                    //不合格
                    return true
                }
            }
            EnOrderType.OP_SELL_STOP -> {
                if (triggerPrice > basePrice) {
                    //不合格
                    return true
                }
            }
            else -> {
                return false
            }
        }
        return false
    }

    /**
     * An empty field is seeded rather than stepped. The base is tipsPriceStr when given, otherwise
     * the reference price, and the text comes from formatStopLimit.
     */
    fun stepStopLossPrice(priceStr: String, isAdd: Boolean, tipsPriceStr: String) {
        if (priceStr.isEmpty()) {
            val basePrice: Float
            if (tipsPriceStr.isEmpty()) {
                basePrice = getReferencePrice()
            } else {
                //从用户按键的值为基准，提升或降低
                basePrice = ToastUtils.toFloat(tipsPriceStr)
            }
            value!!.showTip(formatStopLimit(basePrice))
        } else {
            // Price mode moves by one tickStep with BigDecimal, e.g. "1.1990" + 0.0001 → "1.1991"
            // at digits 4. Simple mode moves an integer by 1 with no clamping, and toInt throws on
            // text such as "12.5".
            if (stopLimitMode == 0) {
                //真实价格
                val stepPrice = BigDecimal(symbolConfig.tickStep.toString())
                val price = when (isAdd) {
                    true -> BigDecimal(priceStr).add(stepPrice).toFloat()
                    else -> BigDecimal(priceStr).subtract(stepPrice).toFloat()
                }
                value!!.showTip(String.format("%." + symbolConfig.digits + "f", price))
            } else {
                //简单限制
                val stopLoss = priceStr.toInt()
                val step = when (isAdd) {
                    true -> stopLoss + 1
                    else -> stopLoss - 1
                }
                value!!.showTip(step.toString())
            }
        }
    }

    /**
     * Same flow as stepStopLossPrice, but the seed comes from formatTakeProfit and the result goes
     * to showTitle.
     */
    fun stepEntryPrice(priceStr: String, isAdd: Boolean, tipsPriceStr: String) {
        if (priceStr.isEmpty()) {
            val basePrice: Float
            if (tipsPriceStr.isEmpty()) {
                basePrice = getReferencePrice()
            } else {
                //从键盘的值为基准，提升或降低
                basePrice = ToastUtils.toFloat(tipsPriceStr)
            }
            value!!.showTitle(formatTakeProfit(basePrice))
        } else {
            // Stepping works as in stepStopLossPrice: one tickStep in price mode, or ±1 on an
            // integer in simple mode.
            if (stopLimitMode == 0) {
                //真实价格
                val stepPrice = BigDecimal(symbolConfig.tickStep.toString())
                val price = when (isAdd) {
                    true -> BigDecimal(priceStr).add(stepPrice).toFloat()
                    else -> BigDecimal(priceStr).subtract(stepPrice).toFloat()
                }
                value!!.showTitle(String.format("%." + symbolConfig.digits + "f", price))
            } else {
                //简单限制
                val takeProfit = priceStr.toInt()
                val step = when (isAdd) {
                    true -> takeProfit + 1
                    else -> takeProfit - 1
                }
                value!!.showTitle(step.toString())
            }
        }
    }

    /**
     * An empty field shows volumeMin. A step that would reach or pass a bound snaps to that bound.
     */
    fun stepVolume(sizeStr: String, isAdd: Boolean) {
        val minVolume = symbolConfig.volumeMin

        if (sizeStr.isEmpty()) {
            value!!.showPrompt(String.format("%.2f", minVolume))
        } else {
            val size = ToastUtils.toFloat(sizeStr).toDouble()
            if (isAdd) {
                val maxVolume = symbolConfig.volumeMax

                // Example, offset 0.5 and max 10: size 9.5 gives 10.0, which is not below 10, so
                // 10.00 is shown; size 9.4 shows 9.90. Rounding with %.2f hides double residue
                // such as 9.899999.
                if (size + symbolConfig.offset < maxVolume) {  //9.5 + 0.5 < 10
                    val volume = size + symbolConfig.offset
                    value!!.showPrompt(String.format("%.2f", volume))
                } else {
                    value!!.showPrompt(String.format("%.2f", maxVolume))
                }
            } else {
                // Example, min 0.01 and offset 0.01: size 0.02 gives 0.01, which is not above min,
                // so 0.01 is shown.
                if (size - symbolConfig.offset > minVolume) {
                    val volume = size - symbolConfig.offset
                    value!!.showPrompt(String.format("%.2f", volume))
                } else {
                    value!!.showPrompt(String.format("%.2f", minVolume))
                }
            }
        }
    }

    /**
     * Returns true when the size lies outside [volumeMin, volumeMax]; an empty input or an
     * in-range size returns false. Example, min 0.01 and max 100: 0.005 → true, 5 → false.
     */
    fun isVolumeValid(sizeStr: String): Boolean {
        if (sizeStr.isNotEmpty()) {
            val size = ToastUtils.toFloat(sizeStr)
            if (size < symbolConfig.volumeMin) {
                return true
            } else if (size > symbolConfig.volumeMax) {
                return true
            }
            return false
        } else {
            return false
        }
    }

    /**
     * An empty field is seeded with the reference price. Otherwise the price moves one tickStep
     * with no range check, and BigDecimal(priceStr) throws on non-numeric text.
     */
    fun stepPrice(priceStr: String, isAdd: Boolean) {
        if (priceStr.isEmpty()) {
            value!!.showResult(String.format("%." + symbolConfig.digits + "f", getReferencePrice()))
        } else {
            val stepPrice = BigDecimal(priceStr)
            val step = BigDecimal(symbolConfig.tickStep.toString())
            val price = when (isAdd) {
                true -> stepPrice.add(step).toFloat()
                else -> stepPrice.subtract(step).toFloat()
            }
            value!!.showResult(String.format("%." + symbolConfig.digits + "f", price))
        }
    }

    /**
     * 止盈的金额
     */
    fun calcProfitAmount(nowPrice: String, stopPriceStr: String, volume: Float) {
        // Size in units is volume × contractSize, e.g. 0.10 × 100000 = 10000. The result is shown
        // with two decimals through showSymbol.
        val size = BigDecimal(volume.toString()).multiply(BigDecimal(symbolConfig.contractSize.toString()))

        val takeProfitPrice = BigDecimal(stopPriceStr) //要平仓的价格
        val entryPrice = BigDecimal(nowPrice) //当前价
        // In price mode, buy types earn (target − entry) and sell types its negation, times size.
        // Example: BUY_LIMIT, entry 1.2000, target 1.2050 → 0.0050 × 10000 = 50.00.
        val amount = if (stopLimitMode == 0) {
            //真实价格
            val diff = when (orderType) {
                EnOrderType.OP_BUY_STOP,
                EnOrderType.OP_BUY_LIMIT -> {
                    takeProfitPrice.subtract(entryPrice)
                }
                EnOrderType.OP_SELL_STOP,
                EnOrderType.OP_SELL_LIMIT -> {
                    takeProfitPrice.subtract(entryPrice).multiply(BigDecimal(-1))
                }
                else -> BigDecimal(0)
            }
            diff.multiply(size)
        } else {
            // With A7, the field holds an amount. Dividing by contractSize gives a distance, and
            // for every pending type diff works out to −(spread + distance), since entryPrice
            // cancels.
            if (App.instance.A7) {
                //简单限制
                val tickPrice = DataCache.priceTicks[symbol]!!
                var spread = 0.0
                if (App.instance.A7) {
                    spread = tickPrice.getSpread(symbolConfig.digits)
                }
                // BigDecimal.divide without a MathContext throws ArithmeticException when the
                // quotient has no finite decimal form.
                val value = takeProfitPrice.divide(BigDecimal(symbolConfig.contractSize.toString()))
                val diff = when (orderType) {
                    EnOrderType.OP_BUY_STOP,
                    EnOrderType.OP_SELL_STOP,
                    EnOrderType.OP_BUY_LIMIT,
                    EnOrderType.OP_SELL_LIMIT -> entryPrice.subtract(BigDecimal(spread.toString()))
                        .subtract(value)
                        .subtract(entryPrice)
                    else -> BigDecimal(0)
                }
                diff.multiply(size)
            } else {
                // Without A7, diff = −point × field value, with point falling back to 0.01 when
                // the symbol has no config. Example: point 0.00001, field 30, size 10000 → −3.00.
                val point = DataCache.symbolConfig[symbol]?.point ?: 0.01f
                val closePoint = BigDecimal(point.toString())
                val diff = when (orderType) {
                    EnOrderType.OP_BUY_STOP,
                    EnOrderType.OP_SELL_STOP,
                    EnOrderType.OP_BUY_LIMIT,
                    EnOrderType.OP_SELL_LIMIT -> {
                        closePoint.negate().multiply(takeProfitPrice)
                    }
                    else -> BigDecimal(0)
                }
                diff.multiply(size)
            }
        }
        value!!.showSymbol(String.format("%.2f", amount))
    }

    /**
     * 止损的金额
     *
     */
    fun calcMarginAmount(nowPrice: String, limitPriceStr: String, volume: Float) {
        // Same structure as calcProfitAmount, with the result shown through showError instead.
        val size = BigDecimal(volume.toString()).multiply(BigDecimal(symbolConfig.contractSize.toString()))

        val takeProfitPrice = BigDecimal(limitPriceStr) //要平仓的价格
        val entryPrice = BigDecimal(nowPrice) //当前价
        val amount = if (stopLimitMode == 0) {
            val diff = when (orderType) {
                EnOrderType.OP_BUY_STOP,
                EnOrderType.OP_BUY_LIMIT -> {
                    takeProfitPrice.subtract(entryPrice)
                }
                EnOrderType.OP_SELL_STOP,
                EnOrderType.OP_SELL_LIMIT -> {
                    takeProfitPrice.subtract(entryPrice).multiply(BigDecimal(-1))
                }
                else -> BigDecimal(0)
            }
            diff.multiply(size)
        } else {
            // With A7, diff is distance − spread, where distance is field / contractSize. The sign
            // of the distance is the reverse of calcProfitAmount, and the spread is still
            // subtracted.
            if (App.instance.A7) {
                //简单限制
                val tickPrice = DataCache.priceTicks[symbol]!!
                var spread = 0.0
                if (App.instance.A7) {
                    spread = tickPrice.getSpread(symbolConfig.digits)
                }
                val value = takeProfitPrice.divide(BigDecimal(symbolConfig.contractSize.toString()))
                val diff = when (orderType) {
                    EnOrderType.OP_BUY_STOP,
                    EnOrderType.OP_SELL_STOP,
                    EnOrderType.OP_BUY_LIMIT,
                    EnOrderType.OP_SELL_LIMIT -> entryPrice.subtract(BigDecimal(spread.toString()))
                        .add(value)
                        .subtract(entryPrice)
                    else -> BigDecimal(0)
                }
                diff.multiply(size)
            } else {
                // Without A7, diff = +point × field value, the reverse sign of calcProfitAmount.
                // Example: point 0.00001, field 30, size 10000 → 3.00.
                val point = DataCache.symbolConfig[symbol]?.point ?: 0.01f
                val closePoint = BigDecimal(point.toString())
                val diff = when (orderType) {
                    EnOrderType.OP_BUY_STOP,
                    EnOrderType.OP_SELL_STOP,
                    EnOrderType.OP_BUY_LIMIT,
                    EnOrderType.OP_SELL_LIMIT -> {
                        closePoint.multiply(takeProfitPrice)
                    }
                    else -> BigDecimal(0)
                }
                diff.multiply(size)
            }
        }
        value!!.showError(String.format("%.2f", amount))
    }

    fun updateOrderType(enOrderType: EnOrderType) {
        // The type is stored first, because getReferencePrice, onPriceTick and updateStopLimitHint
        // all branch on it. Each of them also needs symbolConfig and a cached tick for the symbol.
        orderType = enOrderType
        value!!.updateOrderType(orderType, getReferencePrice())

        onPriceTick()
        updateStopLimitHint()
    }

    /////////////////修改篇
    fun loadOrder(order: Mt5Order, context: Context) {
        // Fills the same state that setMetal would, then fills the edit screen.
        this.order = order
        this.symbol = order.symbol
        // The stored integer is used as an enum index, matching the ordinal that buildPendingOrder
        // sends; an out-of-range value throws.
        this.orderType = EnOrderType.values()[order.type]
        symbolConfig = DataCache.symbolConfig[order.symbol]!!

        val product = ProductRepository.findBySymbol(order.symbol)
        // The product's display name is used when the repository knows the symbol, otherwise the
        // raw symbol.
        val name = product?.showName() ?: order.symbol
        val volume = String.format("%.2f", Convert.asDouble(order.initialVolume))
        //仅在 order.timeExpiration == 0 时表示 GTC，否则表示到期时间
        var expiration: String = if (order.timeExpiration != 0L) {
            Convert.formatStamp(order.timeExpiration!! * 1000, "yyyy-MM-dd")
        } else {
            "GTC"
        }
        // Only when A7 is set, goodTillType 1 or 2 overrides the date; any other value keeps the
        // date or "GTC" computed above.
        if (App.instance.A7) {
            //goodTillType = 1 表示 GTC，goodTillType = 2 表示当日
            if (order.goodTillType == 1) {
                expiration = "GTC"
            } else if (order.goodTillType == 2) {
                expiration = context.getString(R.string.today)
            }
        }
        val format = "%." + symbolConfig.digits + "f"
        val price = String.format(format, order.priceOrder)
        //标题
        value!!.showTrade(order.ticket.toString(), name, order.type, volume, price, expiration)
        // The tick is passed explicitly, so a missing cache entry throws here before onPriceTick
        // runs.
        val tick = DataCache.priceTicks[order.symbol]!!
        onPriceTick(tick)
    }

    /**
     * The type is sent as the enum ordinal, the same index loadOrder decodes with
     * EnOrderType.values().
     */
    fun buildPendingOrder(volume: Double, price: Float, takeProfit: Float, stopLoss: Float, timeFormat: Int): NewPendingOrder {
        // 其余参数使用 NewPendingOrder 的默认值
        return NewPendingOrder(
                userId = DataCache.userId,
                symbol = symbol,
                type = orderType.ordinal,
                volume = volume,
                price = price,
                takeProfit = takeProfit,
                stopLoss = stopLoss,
                timeFormat = timeFormat)
    }

    fun initOrder(stopLimitMode: Int, sizeStr: String, vararg views: EditText) {
        // The mode must be stored before updateStopLimitHint runs, because that method branches on
        // it.
        this.stopLimitMode = stopLimitMode
        // Each field swaps its text with its tag, see setTextKeepTag.
        views.forEach {
            setTextKeepTag(it)
        }
        // A non-empty sizeStr is parsed and used as the base price for the SL/TP hints; otherwise
        // the reference price is used.
        if (sizeStr.isEmpty()) {
            updateStopLimitHint()
        } else {
            updateStopLimitHint(ToastUtils.toFloat(sizeStr))
        }
    }

    /**
     * 显示 tag 中保存的文本（没有则用 text），并把当前文本存入 tag
     */
    private fun setTextKeepTag(textView: EditText, text: String = "") {
        // Example: the field shows "1.2000" and its tag holds "1.1990". Afterwards the field shows
        // "1.1990" and the tag holds "1.2000", so a second call swaps them back. With no tag, the
        // field receives the text argument.
        val texts = textView.text.toString()
        val tagText = textView.tag?.toString() ?: text
        textView.setText(tagText)
        textView.tag = texts
    }
}
