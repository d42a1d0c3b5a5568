package com.lannevio.chart.library

// The chart screens name the library's enums by shorter names; they are the same types.
typealias Plot = ChartType
typealias TimeScale = TimePeriod
typealias Indicator = IndicatorType
