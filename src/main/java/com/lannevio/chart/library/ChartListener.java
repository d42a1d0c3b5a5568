/*
 * ChartControllerBuilder either takes an implementation directly or builds one around a
 * ChartControllerListener, so each method here has one counterpart there.
 */
package com.lannevio.chart.library;

import java.util.HashMap;

/**
 * What a chart reports to the screen that shows it: the symbols of the price server, the end of a
 * series load (hideWaitingView) or its failure, and the values under the crosshair (null when the
 * crosshair is dismissed), keyed by chart view id, then by series name.
 */
public interface ChartListener {
    void onChartSymbolsLoaded(String[] symbols);

    void hideWaitingView();

    void onChartLoadError();

    void onDataSeriesSelected(HashMap<Integer, HashMap<String, Double[]>> seriesData);

    void onStartDrawLineComplete();
}
