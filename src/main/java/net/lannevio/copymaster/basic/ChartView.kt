/*
 * Chart callbacks: list chart indexes, select a period by position, and refresh.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.sqlite.ChartIndex

interface ChartView {
    fun showChartIndexes(indexes: List<ChartIndex>)

    fun selectChartPeriod(position: Int)

    fun refreshChart()
}
