/*
 * Extends ArrayList, so bars are added, removed and ordered through the list methods. Each of the
 * five getters walks the list once to build one column.
 */
package com.lannevio.chart.library.chartview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The bars a chart panel shows, in time order, read by the indicators as columns; each column is
 * taken from the bars as they are at the call.
 */
public class PriceBarList extends ArrayList<PriceBar> implements ChartData {

    @Override
    public List<Date> getDateData() {
        // Presized to size(). The new list belongs to the caller, so editing it leaves the bars
        // unchanged, and bars added later do not appear in it.
        List<Date> column = new ArrayList<>(size());
        for (PriceBar bar : this) column.add(bar.getDate());
        return column;
    }

    @Override
    public List<Double> getOpenData() {
        List<Double> column = new ArrayList<>(size());
        for (PriceBar bar : this) column.add(bar.getOpen());
        return column;
    }

    @Override
    public List<Double> getHighData() {
        List<Double> column = new ArrayList<>(size());
        for (PriceBar bar : this) column.add(bar.getHigh());
        return column;
    }

    @Override
    public List<Double> getLowData() {
        List<Double> column = new ArrayList<>(size());
        for (PriceBar bar : this) column.add(bar.getLow());
        return column;
    }

    @Override
    public List<Double> getCloseData() {
        List<Double> column = new ArrayList<>(size());
        for (PriceBar bar : this) column.add(bar.getClose());
        return column;
    }
}
