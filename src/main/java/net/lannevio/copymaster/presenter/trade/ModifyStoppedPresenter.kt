/*
 * Drives a screen for editing the stop and limit prices of an open position. loadView stores the
 * position, sends its symbol config to the view and passes the cached tick to updateLimitPrice.
 * updateLimitPrice stores a reference price in tipsPrice (the bid for buys, the ask for sells) and
 * shows bounds offset from it by stopLimitPrice. The change methods step the typed price by
 * tickStep, or suggest the bound when the field is empty, and the checkOut methods colour the
 * input against those bounds. loadView must run first, because the other price methods dereference
 * position and config with !!.
 */
package net.lannevio.copymaster.presenter.trade

import java.math.BigDecimal
import net.lannevio.copymaster.MFConnection.service.TradeMessageSender
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ModifyStoppedView
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.ModifyPosition
import net.lannevio.copymaster.bean.RecievePriceTick
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.presenter.BasePresenter
import net.lannevio.copymaster.sqlite.Position

/**
 * The constructor hands the view to onResult, and later view calls go through the nullable value,
 * so each call is skipped when value is null.
 */
class ModifyStoppedPresenter(view: ModifyStoppedView): BasePresenter<ModifyStoppedView>() {
    private var position: Position? = null
    /**
     * Resolved once, on first read, from the symbol of the current position. If it is read before
     * position is set, the map lookup uses a null key and !! throws; a later loadView for another
     * symbol keeps the first config.
     */
    private val config by lazy { DataCache.symbolConfigs[position?.symbol]!! as  SymbolConfig}
    /**
     * Reference price from the latest tick. It stays zero until updateLimitPrice handles a buy or
     * sell position.
     */
    private var tipsPrice = BigDecimal.valueOf(0)

    init {
        onResult(view)
    }

    /**
     * A ClassCastException is thrown unless data is a ModifyPosition.
     */
    fun modifyMFMarketOrder(data: Any) {
        val modifyPosition = data as ModifyPosition
        val sender = TradeMessageSender(BaseActivity.tradeClient, BaseActivity.tradeSession)
        sender.modifyPosition(modifyPosition)
    }

    /**
     * With empty input the hint is the stop bound. For a buy with tipsPrice 1.2000, stopLimitPrice
     * 0.0050 and 4 digits, the hint is "1.1950". Otherwise the typed price moves one tickStep, so
     * "1.1950" with isAdd and tickStep 0.0001 gives "1.1951". Text that is not a number makes
     * BigDecimal throw.
     */
    fun changeStopPrice(stopPrice: String, isAdd: Boolean = false ){
        if(stopPrice.isEmpty()){
            // The position type is used as an ordinal into EnOrderType, and other order types give
            // the text "0".
            val retText = when(EnOrderType.values()[position!!.type]){
                EnOrderType.OP_BUY -> String.format("%.${config.digits}f", (tipsPrice.subtract(
                        BigDecimal(config.stopLimitPrice.toString()))).toFloat())
                EnOrderType.OP_SELL -> String.format("%.${config.digits}f", (tipsPrice.add(
                        BigDecimal(config.stopLimitPrice.toString()))).toFloat())
                else -> 0
            }.toString()
            value?.showOrderHint(retText)
        }
        else {
            // Building BigDecimal from the string form keeps tickStep as written before the sum is
            // turned back into a Float for formatting.
            val priceMargin = BigDecimal(config.tickStep.toString())
            if(isAdd){
                val afterPrice= BigDecimal(stopPrice).add(priceMargin).toFloat()
                value?.showOrderHint(String.format("%.${config.digits}f", afterPrice))
            }else{
                val firstPrice = BigDecimal(stopPrice).subtract(priceMargin).toFloat()
                value?.showOrderHint(String.format("%.${config.digits}f", firstPrice))
            }
        }
    }

    /**
     * Position must be assigned before config is read, because the lazy lookup keys on its symbol.
     */
    fun loadView(position: Position){
        this.position = position
        value?.applySymbolConfig(config)
        val tick = DataCache.priceTicks[position.symbol]
        // A symbol with no cached tick makes !! throw.
        updateLimitPrice(tick!!)
    }

    fun updateLimitPrice(priceTick: RecievePriceTick){
        // Ticks that arrive before loadView sets a position are ignored.
        if(position != null){
            //NOTE:顯示最新瑫訊息
            val ask =  String.format("%.${config.digits}f", priceTick.ask)//賣價
            val bid = String.format("%.${config.digits}f", priceTick.bid)//買價
            value?.showOrderSubmitted(ask, bid, config.digits)

            // For a buy the stop bound is bid minus stopLimitPrice, shown with ≤, and the limit
            // bound is bid plus it, shown with ≥. A bid of 1.2000, stopLimitPrice 0.0050 and 4
            // digits give "(≤1.1950)" and "(≥1.2050)". A sell mirrors this around the ask.
            when(EnOrderType.values()[position!!.type]){
                EnOrderType.OP_BUY -> {
                    tipsPrice = BigDecimal(priceTick.bid.toString())
                    val minStopPrice = tipsPrice.subtract(BigDecimal(config.stopLimitPrice.toString())).toFloat()
                    val maxStopPrice = tipsPrice.add(BigDecimal(config.stopLimitPrice.toString())).toFloat()

                    val min = String.format("(≤%.${config.digits}f)", minStopPrice)
                    val max = String.format("(≥%.${config.digits}f)", maxStopPrice)
                    value?.showSymbolDetail(min, max)
                    value?.showOrderPreview(EnOrderType.OP_BUY, minStopPrice, maxStopPrice)

                }
                EnOrderType.OP_SELL -> {
                    tipsPrice = BigDecimal(priceTick.ask.toString())
                    val minStopPrice = tipsPrice.add(BigDecimal(config.stopLimitPrice.toString())).toFloat()
                    val maxStopPrice = tipsPrice.subtract(BigDecimal(config.stopLimitPrice.toString())).toFloat()

                    val min = String.format("(≥%.${config.digits}f)", minStopPrice)
                    val max = String.format("(≤%.${config.digits}f)", maxStopPrice)
                    value?.showSymbolDetail(min, max)
                    value?.showOrderPreview(EnOrderType.OP_SELL, minStopPrice, maxStopPrice)
                }
                else->{}
            }
        }
    }

    fun checkOutStopPrice(stopPrice: String){
        // Stop prices on the wrong side of the bound are flagged RISE: above bid minus
        // stopLimitPrice for a buy, below ask plus it for a sell. Empty input, or text that is not
        // a number such as a lone ".", is black.
        val color =  if(stopPrice.toFloatOrNull() != null) {
            val executePrice = stopPrice.toFloat()
            //NOTE:每次進行執行與掛單的最小差距必需依照商品的價格微調點差
            when(EnOrderType.values()[position!!.type]){
                EnOrderType.OP_BUY -> {
                    // The bound is computed in BigDecimal, but the comparison is made in Float.
                    if(executePrice > tipsPrice.subtract(BigDecimal(config.stopLimitPrice.toString())).toFloat()){
                        TextColor.RISE
                    }
                    else {
                        TextColor.BLACK
                    }

                }
                EnOrderType.OP_SELL -> {
                    if(executePrice < tipsPrice.add(BigDecimal(config.stopLimitPrice.toString())).toFloat()){
                        TextColor.RISE
                    }else{
                        TextColor.BLACK
                    }

                }
                else->TextColor.BLACK
            }
        }else TextColor.BLACK

        value?.setPriceColor(color)
    }

    /**
     * Mirrors changeStopPrice with the opposite bound, so an empty field suggests bid plus
     * stopLimitPrice for a buy. The result goes to showOrderError.
     */
    fun changeLimitPrice(limitPrice: String, isAdd: Boolean = false ){
        if(limitPrice.isEmpty()){
            val retText = when(EnOrderType.values()[position!!.type]) {
                EnOrderType.OP_BUY -> String.format("%.${config.digits}f", (tipsPrice.add(
                        BigDecimal(config.stopLimitPrice.toString()))).toFloat())
                EnOrderType.OP_SELL -> String.format("%.${config.digits}f", (tipsPrice.subtract(
                        BigDecimal(config.stopLimitPrice.toString()))).toFloat())
                else -> 0
            }.toString()
            value?.showOrderError(retText)
        }
        else {
            val priceMargin = BigDecimal(config.tickStep.toString())
            if(isAdd){
                val afterPrice= BigDecimal(limitPrice).add(priceMargin).toFloat()
                value?.showOrderError(String.format("%.${config.digits}f", afterPrice))
            }else{
                val firstPrice = BigDecimal(limitPrice).subtract(priceMargin).toFloat()
                value?.showOrderError(String.format("%.${config.digits}f", firstPrice))
            }
        }
    }

    /**
     * A limit price is flagged RISE when it is below bid plus stopLimitPrice for a buy, or above
     * ask minus it for a sell. Empty or non-numeric input stays BLACK, and the colour is applied
     * through setVolumeColor.
     */
    fun checkOutLimitPrice(limitPrice: String){
        val color =  if(limitPrice.toFloatOrNull() != null) {
            val executePrice = limitPrice.toFloat()
            //NOTE:每次進行執行與掛單的最小差距必需依照商品的價格微調點差
            when(EnOrderType.values()[position!!.type]){
                EnOrderType.OP_BUY -> {
                    if(executePrice < tipsPrice.add(BigDecimal(config.stopLimitPrice.toString())).toFloat()){
                        TextColor.RISE
                    }
                    else {
                        TextColor.BLACK
                    }

                }
                EnOrderType.OP_SELL -> {
                    if(executePrice > tipsPrice.subtract(BigDecimal(config.stopLimitPrice.toString())).toFloat()){
                        TextColor.RISE
                    }else{
                        TextColor.BLACK
                    }

                }
                else->TextColor.BLACK
            }
        }else TextColor.BLACK

        value?.setVolumeColor(color)
    }
}
