package net.lannevio.copymaster.basic

/** The chart screen's view. */
typealias LMERealTimeView = PriceChartView
