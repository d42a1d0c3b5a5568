/*
 * Collects what a ChartController needs and hands it over in one constructor call from build().
 * The activity and view are fixed at construction. Every setter stores one value and returns the
 * builder, so calls chain in any order and the last call for a field wins. Fields that are never
 * set keep the defaults below: no listener, port 0, candles and the preset colours.
 */
package com.lannevio.chart.library;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

/**
 * Sets up a ChartController for a chart view: the chart price server, the listener, the chart type
 * and the colours.
 */
public class ChartControllerBuilder {
    private final Activity activity;
    private final View view;
    /**
     * Stays null unless one of the setListener methods is called; build passes null through as it
     * is.
     */
    private ChartListener listener;
    private String host = "";
    private int port;
    /**
     * Drawing style used when setChartType is never called.
     */
    private ChartType chartType = ChartType.Candle;
    /**
     * Colours are ARGB ints; FF in the top byte means fully opaque.
     */
    private int upColor = 0xFFFA605A;
    private int downColor = 0xFF23B434;
    private int gridColor = 0xFFE8E8E8;
    private int textColor = 0xFF777777;
    private int highlightColor = 0xFFDE002E;
    /**
     * The third entry has alpha 0x33, about 20% opacity, so the fill under the line fades from the
     * second colour to a faint one.
     */
    private int[] lineColors = {0xFF005AC9, 0xFF2C5A94, 0x332C5A94};

    public ChartControllerBuilder(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public ChartControllerBuilder setListener(ChartListener listener) {
        this.listener = listener;
        return this;
    }

    /** The full chart's listener, told what the chart reports. */
    public ChartControllerBuilder setListener(final ChartControllerListener listener) {
        // Adapts the full listener: each call is forwarded to the captured listener only when the
        // chart reports, so a null argument fails only then, with a NullPointerException.
        // hideWaitingView maps to onChangeSeriesComplete and onChartLoadError maps to
        // onChangeSeriesFail.
        this.listener = new ChartListener() {
            @Override
            public void onChartSymbolsLoaded(String[] symbols) {
                listener.onGetAvailableSymbolsComplete(symbols);
            }

            @Override
            public void hideWaitingView() {
                listener.onChangeSeriesComplete();
            }

            @Override
            public void onChartLoadError() {
                listener.onChangeSeriesFail();
            }

            @Override
            public void onDataSeriesSelected(HashMap<Integer, HashMap<String, Double[]>> seriesData) {
                listener.onDataSeriesSelected(seriesData);
            }

            @Override
            public void onStartDrawLineComplete() {
                listener.onStartDrawLineComplete();
            }
        };
        return this;
    }

    public ChartControllerBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public ChartControllerBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public ChartControllerBuilder setChartType(ChartType chartType) {
        this.chartType = chartType;
        return this;
    }

    /** The chart panel writes no debug output and draws no legend, whatever these say. */
    public ChartControllerBuilder setDebug(boolean debug) {
        return this;
    }

    public ChartControllerBuilder setShowLegend(boolean showLegend) {
        return this;
    }

    public ChartControllerBuilder setUpColor(int color) {
        this.upColor = color;
        return this;
    }

    public ChartControllerBuilder setDownColor(int color) {
        this.downColor = color;
        return this;
    }

    public ChartControllerBuilder setGridColor(int color) {
        this.gridColor = color;
        return this;
    }

    public ChartControllerBuilder setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** The colour of the dashed line at the last price. */
    public ChartControllerBuilder setHighlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    /** The time-share line: its stroke, then the two ends of the fill under it. */
    public ChartControllerBuilder setLineColors(int... colors) {
        // Keeps the array as given, without copying it; an array passed directly rather than as
        // separate values stays shared with the caller.
        this.lineColors = colors;
        return this;
    }

    public ChartController build() {
        // Reads the fields at call time, so each build makes a new controller and later setter
        // calls affect only later builds.
        return new ChartController(activity, view, listener, host, port, chartType, upColor, downColor,
                gridColor, textColor, highlightColor, lineColors);
    }
}
