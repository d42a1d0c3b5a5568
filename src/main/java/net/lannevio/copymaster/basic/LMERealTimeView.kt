package net.lannevio.copymaster.basic

/** The chart screen's view, under the name its presenter and activity use. */
typealias LMERealTimeView = PriceChartView
