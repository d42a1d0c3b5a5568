/*
 * The stop loss and take profit screen's contract. The implementer writes the on- callbacks. The
 * default methods of the second group each pass their arguments unchanged, in order, to one
 * callback, so what a value means on arrival is fixed by its position, not by the parameter names.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor

/**
 * The stop loss / take profit screen of a position (ModifyStoppedActivity). The presenter
 * (ModifyStoppedPresenter) calls the members of the second group, each of which calls one of the
 * first.
 */
interface ModifyStoppedView {
    /** The symbol's settings, once the position is loaded. */
    fun onLoadView(config: SymbolConfig)

    /** The bounds the stop loss and the take profit must keep, as texts. */
    fun onUpdateStopLimitPrice(stopPrice: String, limitPrice: String)

    /** The current prices (buy: ask, sell: bid) with the symbol's digits. */
    fun onUpdateNowPrice(buyPrice: String, sellPrice: String, digits: Int)

    /** The position's side and the stop loss and take profit bounds, to recheck both fields against. */
    fun onCheckOverPrice(type: EnOrderType, stopTipsPrice: Float, limitTipsPrice: Float)

    fun onChangeLimitPrice(limitTipsPrice: String)

    fun onChangeStopPrice(stopTipsPrice: String)

    /** The stop loss field's colour: anything but BLACK marks it out of bounds. */
    fun onCheckOutStopPrice(color: TextColor)

    /** The take profit field's colour: anything but BLACK marks it out of bounds. */
    fun onCheckOutLimitPrice(color: TextColor)

    /**
     * The preview receives the computed cost and volume as floats for the chosen order type.
     */
    fun showOrderPreview(type: EnOrderType, cost: Float, volume: Float) = onCheckOverPrice(type, cost, volume)

    /**
     * Volume arrives as a preformatted string here, unlike the float in the preview.
     */
    fun showOrderSubmitted(msg: String, volume: String, flag: Int) = onUpdateNowPrice(msg, volume, flag)

    fun applySymbolConfig(config: SymbolConfig) = onLoadView(config)

    /**
     * The price colour reaches the stop loss field's check.
     */
    fun setPriceColor(color: TextColor) = onCheckOutStopPrice(color)

    /**
     * The volume colour reaches the take profit field's check.
     */
    fun setVolumeColor(color: TextColor) = onCheckOutLimitPrice(color)

    /**
     * closePrice becomes the stop loss bound text and priceRange becomes the take profit bound
     * text.
     */
    fun showSymbolDetail(closePrice: String, priceRange: String) = onUpdateStopLimitPrice(closePrice, priceRange)

    /**
     * An error text lands in the take profit hint, and a hint text below lands in the stop loss
     * hint.
     */
    fun showOrderError(msg: String) = onChangeLimitPrice(msg)

    fun showOrderHint(msg: String) = onChangeStopPrice(msg)
}
