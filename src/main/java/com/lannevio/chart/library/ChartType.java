/*
 * ChartControllerBuilder uses Candle unless told otherwise; ChartDataProvider.setChartType changes
 * it.
 */
package com.lannevio.chart.library;

/**
 * How the price series is drawn: a time-share line of the closes, candles, or OHLC bars.
 */
public enum ChartType {
    TimeShare,
    Candle,
    OHLC
}
