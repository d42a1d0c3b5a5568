package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.SymbolConfig
import net.lannevio.copymaster.bean.TextColor

/**
 * Order entry screen contract; it does not extend LoadFailed, so errors come through
 * showOrderError.
 */
interface TradeOrderView {
    /**
     * The preview receives the computed cost and volume as floats for the chosen order type.
     */
    fun showOrderPreview(type: EnOrderType, cost: Float, volume: Float)

    /**
     * Volume arrives as a preformatted string here, unlike the float in the preview.
     */
    fun showOrderSubmitted(msg: String, volume: String, flag: Int)

    fun applySymbolConfig(config: SymbolConfig)

    fun setPriceColor(color: TextColor)

    fun setVolumeColor(color: TextColor)

    fun showSymbolDetail(closePrice: String, priceRange: String)

    fun showOrderError(msg: String)

    fun showOrderHint(msg: String)
}
