package com.lannevio.chart.library;

/**
 * Settings a chart data provider is told of (ChartDataProvider.onChartSettings); the chart panel
 * keeps none of them.
 */
public class ChartSettings {
}
