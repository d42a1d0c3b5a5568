/*
 * Callbacks for the position-close screen. The four on-methods are what a screen implements; the
 * four show-methods have bodies that only forward their arguments to them. A class that overrides
 * just the on-methods therefore still answers every show call from the presenter.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.TextColor

/**
 * The close screen of a position (ModifyUnwindActivity). The presenter (UnwindPresenter) calls the
 * members of the second group, each of which calls one of the first.
 */
interface UnwindView {
    /** The position's ticket, symbol name, side and lots, the volume range and the deviation range. */
    fun onInitTips(ticket: String, metalName: String, type: Int, volume: String, limitVolume: String, limitDev: String)

    /** The volume to close. */
    fun onUpdateSize(size: String)

    /** The current prices, the position's profit at them, the profit's colour and the prices' colour. */
    fun onUpdateRealTimeTickPrice(buyPrice: String, sellPrice: String, profit: String, color: TextColor, priceColor: TextColor, digits: Int)

    /** The allowed deviation. */
    fun onUpdateOffset(offset: String)

    fun showTradeRecord(ticket: String, name: String, type: Int, size: String, volumeRange: String, offsetRange: String) =
        onInitTips(ticket, name, type, size, volumeRange, offsetRange)

    /**
     * Forwards size to onUpdateSize; it shows no toast itself.
     */
    fun showToast(size: String) = onUpdateSize(size)

    /**
     * ask is passed on as buyPrice and bid as sellPrice.
     */
    fun showQuote(ask: String, bid: String, profit: String, profitColor: TextColor, priceColor: TextColor, digits: Int) =
        onUpdateRealTimeTickPrice(ask, bid, profit, profitColor, priceColor, digits)

    fun showError(offset: String) = onUpdateOffset(offset)
}
