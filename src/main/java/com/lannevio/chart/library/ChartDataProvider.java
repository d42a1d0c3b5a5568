/*
 * Contract between ChartController and the chart that loads, draws and updates the price series.
 * Symbols and series are loaded on request, quotes and prices are pushed in, and indicators go on
 * the main chart or on a surface. The Android lifecycle calls (onPause, onStop, onResume) and
 * release are passed through.
 */
package com.lannevio.chart.library;

import android.view.View;

import app.feed.RealTimePriceClient;

/**
 * A chart fed by the chart price server (ChartDataFeed, drawn by ChartPanel): what ChartController
 * asks of it.
 */
public interface ChartDataProvider {
    void loadSymbols();

    boolean hasChartData();

    void loadChart(String symbol, TimePeriod period);

    void setScale(int scale);

    void addView(View view);

    /**
     * Surfaces go in as views but come out by view id, so callers need to keep the id of each view
     * they add.
     */
    void addSurface(View view);

    void setPrice(double price);

    void release();

    boolean applyQuote(RealTimePriceClient.Quote quote);

    void removeSurface(int viewId);

    boolean setAllSeriesVisible(boolean visible);

    void setChartEnabled(boolean enabled);

    void setAutoRange2(boolean autoRange);

    void setChartType(ChartType chartType);

    boolean checkIndicatorTypes(Double value);

    void setBackground(int color);

    View getView();

    void addIndicatorSeries(String name, IndicatorType indicatorType, double[] values, int[] indicatorColors);

    void addIndicatorToSurface(int viewId, String name, IndicatorType indicatorType, double[] values,
                               int[] indicatorColors);

    void onChartSettings(ChartSettings settings);

    void onMessage(String msg);

    void onVisibilityChanged(boolean visible);

    void onPause();

    void onStop();

    void onResume();

    void onRefresh();
}
