/*
 * Kotlin aliases, not new types: Plot, TimeScale and Indicator are ChartType, TimePeriod and
 * IndicatorType.
 */
package com.lannevio.chart.library

// The library's chart type, bar period and indicator enums.
typealias Plot = ChartType
typealias TimeScale = TimePeriod
typealias Indicator = IndicatorType
