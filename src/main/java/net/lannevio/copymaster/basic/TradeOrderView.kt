package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.TextColor

/**
 * The pending order screens: placing one (ExpertOrderFragment) and changing one
 * (ModifyOrderActivity). Their presenter (OrderPresenter) calls the members of the second group,
 * each of which calls one of the first.
 */
interface TradeOrderView {
    /** The price range text and reference price, the quote's colour, and buy (ask) and sell (bid) prices. */
    fun onUpdateRealTimeTickPrice(tipsPriceStr: String, tipsPrice: Float, color: TextColor, buyPrice: String, sellPrice: String, digits: Int)

    /** The bounds the stop loss and take profit must keep. */
    fun onUpdateStopLimitTips(slStr: String, tpStr: String)

    /** The order type changed; [nowPrice] is its reference price. */
    fun changeTradeType(typeName: EnOrderType, nowPrice: Float)

    /** The order being changed: ticket, symbol name, type, lots, price and expiry. */
    fun onInitConfig(ticket: String, metalName: String, type: Int, volume: String, price: String, timestamp: String)

    /** The symbol's volume range. */
    fun onReinstallView(minVolume: String, maxVolume: String)

    fun onUpdateStopPrice(stopPriceStr: String)

    fun onUpdateLimitPrice(limitPriceStr: String)

    fun updateSize(sizeStr: String)

    fun onUpdatePrice(priceStr: String)

    /** What the take profit would realise. */
    fun onUpdateLimitRealized(tipsPrice: String)

    /** What the stop loss would realise. */
    fun onUpdateStopRealized(tipsPrice: String)

    /**
     * sumColor colours the amount; flag selects the display variant.
     */
    fun showOrder(amountStrValue: String, balance: Float, sumColor: TextColor, amountStrKey: String, amountStrKey1: String, flag: Int) =
        onUpdateRealTimeTickPrice(amountStrValue, balance, sumColor, amountStrKey, amountStrKey1, flag)

    fun showMessage(balanceTitle: String, balanceContent: String) = onUpdateStopLimitTips(balanceTitle, balanceContent)

    fun updateOrderType(orderType: EnOrderType, sum: Float) = changeTradeType(orderType, sum)

    fun showTrade(titleName: String, name: String, iconId: Int, title: String, placeName: String, nextPlaceName: String) =
        onInitConfig(titleName, name, iconId, title, placeName, nextPlaceName)

    fun showPair(titleName: String, name: String) = onReinstallView(titleName, name)

    fun showTip(nextPlaceTip: String) = onUpdateStopPrice(nextPlaceTip)

    fun showTitle(titleName: String) = onUpdateLimitPrice(titleName)

    fun showPrompt(message: String) = updateSize(message)

    fun showResult(message: String) = onUpdatePrice(message)

    fun showSymbol(tip: String) = onUpdateLimitRealized(tip)

    fun showError(nextPlaceTip: String) = onUpdateStopRealized(nextPlaceTip)
}
