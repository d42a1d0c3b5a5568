/*
 * Columns are read by position, so all five must have the same length and order; PriceBarList
 * builds each one from the same bar list.
 */
package com.lannevio.chart.library.chartview;

import java.util.Date;
import java.util.List;

/**
 * Price bars as columns, the form the indicators (app.chart.indicator) compute from: the i-th entry
 * of each list belongs to the i-th bar.
 */
public interface ChartData {
    List<Date> getDateData();

    List<Double> getOpenData();

    List<Double> getHighData();

    List<Double> getLowData();

    List<Double> getCloseData();
}
