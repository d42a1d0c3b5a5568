package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.TextColor

/**
 * Order entry screen view; balance and sum are passed as Float.
 * The trade tab (TradeFragment, TradePresenter) is this view too and implements only
 * onUpdateTopLayout, so the order entry members do nothing unless overridden.
 */
interface TradeView {
    /** The trade tab's top layout: the session's account. */
    fun onUpdateTopLayout(account: DataAccount)

    /**
     * sumColor colours the amount; flag selects the display variant.
     */
    fun showOrder(amountStrValue: String, balance: Float,  sumColor: TextColor, amountStrKey: String,
                  amountStrKey1: String, flag: Int) {}

    fun showMessage(balanceTitle: String, balanceContent: String) {}

    fun updateOrderType(orderType: EnOrderType, sum: Float) {}

    fun showTrade(titleName: String, name: String, iconId: Int, title: String, placeName: String,
                  nextPlaceName: String) {}

    fun showTitle(titleName: String) {}
    fun showPair(titleName: String, name: String) {}
    fun showSymbol(tip: String) {}
    fun showTip(nextPlaceTip: String) {}
    /**
     * showError, showPrompt and showResult each take just the text to display.
     */
    fun showError(nextPlaceTip: String) {}
    fun showPrompt(message: String) {}
    fun showResult(message: String) {}
}
