/*
 * Callbacks that drive the indicator settings screen: pick an indicator, show its parameters, and
 * report a finished save.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.sqlite.ChartIndex

/** The indicator settings screen: one indicator's parameters at a time. */
interface ChartIndexView {
    /** Shows the parameters of the indicator picked. */
    fun onChangeChartIndex(data: List<ChartIndex>)

    /** Picks the indicator at [index] of the screen's list (ChartIndexPresenter.INDEXES). */
    fun onLoadDefaultViews(index: Int)

    fun onSaveParamsSuccess()
}
