/*
 * The contract a quick order panel implements. The presenter pushes ready-formatted texts for the
 * volume choices, the picked and stepped volumes, the order side, and the coloured live prices.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.EnOrderType
import net.lannevio.copymaster.bean.TextColor

/**
 * A quick market order panel (FastTradePresenter): preset volumes to pick from, the side and the
 * live prices.
 */
interface FastTradeView {
    /** The volume range text and the preset volumes' labels. */
    fun showChoices(range: String, choices: Array<String>)

    /** The preset volume picked, as the volume field's text. */
    fun showHint(volume: String)

    fun showOrderType(type: EnOrderType)

    /** The volume after a step. */
    fun showMessage(volume: String)

    /** The prices' colour, the buy (ask) and sell (bid) prices with the symbol's digits. */
    fun showColoredMessage(color: TextColor, ask: String, bid: String, digits: Int)
}
