/*
 * ChartControllerBuilder forwards hideWaitingView here as onChangeSeriesComplete and
 * onChartLoadError as onChangeSeriesFail; the other three pass their arguments unchanged.
 */
package com.lannevio.chart.library;

import java.util.HashMap;

/**
 * The full chart's listener; ChartControllerBuilder joins
 * it to the ChartListener a chart reports to.
 */
public interface ChartControllerListener {
    void onGetAvailableSymbolsComplete(String[] symbols);

    void onChangeSeriesComplete();

    void onChangeSeriesFail();

    void onDataSeriesSelected(HashMap<Integer, HashMap<String, Double[]>> selectedDataSeries);

    void onStartDrawLineComplete();
}
