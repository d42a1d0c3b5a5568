package com.lannevio.chart.library;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ixvevio.extensions.builders.IxveVioBuilder;
import com.lannevio.chart.library.chartview.ChartPanel;

import java.util.ArrayList;
import java.util.List;

import app.feed.RealTimePriceClient;
import chart.data.feed.PriceFeed;

/**
 * Drives the charts of one screen: a chart panel on the main chart view, fed by the chart price
 * server, with the other chart views (indicator charts) added to it. The panel is made at the first
 * series change; when it can't be made (it refuses a host package it does not know) the listener is
 * told that the load failed.
 */
public class ChartController {
    private static final String TAG = "ChartController";

    private final Activity activity;
    private final View mainView;
    private final ChartListener listener;
    private final String host;
    private final int port;
    private final int upColor;
    private final int downColor;
    private final int gridColor;
    private final int textColor;
    private final int highlightColor;
    private final int[] lineColors;
    private final List<View> chartViews = new ArrayList<>();
    private ChartType chartType;
    private ChartPanel panel;

    ChartController(Activity activity, View mainView, ChartListener listener, String host, int port,
                    ChartType chartType, int upColor, int downColor, int gridColor, int textColor,
                    int highlightColor, int[] lineColors) {
        this.activity = activity;
        this.mainView = mainView;
        this.listener = listener;
        this.host = host;
        this.port = port;
        this.chartType = chartType;
        this.upColor = upColor;
        this.downColor = downColor;
        this.gridColor = gridColor;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
        this.lineColors = lineColors;
    }

    /** The panel, made on first use; null when it refused. */
    private ChartPanel panel() {
        if (panel == null) {
            // the panel and the indicators build their series and axes through the charting library's builder
            IxveVioBuilder.init(activity);
            try {
                ChartPanel made = new ChartPanel(activity, mainView.getId(), host, port, upColor, downColor,
                        gridColor, textColor, highlightColor, lineColors, chartType);
                made.setChartListener(listener);
                for (View view : chartViews) {
                    made.addSurface(view);
                }
                panel = made;
            } catch (Exception e) {
                Log.w(TAG, "the chart panel refused to start", e);
                return null;
            }
        }
        return panel;
    }

    /**
     * Loads the symbol's bars of the period into the charts; the listener hears when it is done.
     * Without a symbol the price server's symbols are loaded instead, for the listener to pick one.
     */
    public void changeSeries(String symbol, TimePeriod period) {
        ChartPanel p = panel();
        if (p == null) {
            if (listener != null) listener.onChartLoadError();
        } else if (symbol == null) {
            p.loadSymbols();
        } else {
            p.loadChart(symbol, period);
        }
    }

    public boolean isInitialized() {
        return panel != null;
    }

    public boolean hasData() {
        return panel != null && panel.hasChartData();
    }

    public void setChartType(ChartType type) {
        chartType = type;
        if (panel != null) panel.setChartType(type);
    }

    /** Adds a chart view that shows indicators under the main one. */
    public void addChartView(View view) {
        chartViews.add(view);
        if (panel != null) panel.addSurface(view);
    }

    /** Removes the indicators drawn on the chart view. */
    public void clearIndicators(int viewId) {
        if (panel != null) panel.removeSurface(viewId);
    }

    /** Draws an indicator on the main chart. */
    public void addIndicator(String name, IndicatorType type, double[] values, int[] colors) {
        if (panel != null) panel.addIndicatorSeries(name, type, values, colors);
    }

    /** Draws an indicator on an added chart view. */
    public void addIndicatorToChart(int viewId, String name, IndicatorType type, double[] values, int[] colors) {
        if (panel != null) panel.addIndicatorToSurface(viewId, name, type, values, colors);
    }

    /** Applies a live price (the bid) to the last bar. */
    public void updateTick(PriceFeed.Tick tick) {
        if (panel != null) {
            panel.applyQuote(new RealTimePriceClient.Quote(tick.symbol, tick.bid, "0", String.valueOf(tick.time)));
        }
    }
}
