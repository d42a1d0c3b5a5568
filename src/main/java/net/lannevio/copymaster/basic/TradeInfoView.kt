/*
 * Trade info callbacks: a toast, an error, a quote with bid, ask, change, two TextColors and an
 * Int maxLoss, and a trade record's fields with an Int leverage.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TextColor

interface TradeInfoView {

    fun showToast(content: String)

    fun showQuote(bidPrice: String, askPrice: String, change: String, priceColor: TextColor, changeColor: TextColor, maxLoss: Int)

    fun showTradeRecord(symbol: String, volume: String, leverage: Int, orderType: String, startTime: String, detail: String)

    fun showError(message: String)
}
