// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;

/**
 * Works the flags out again from the whole x column after every change. Removing points keeps
 * sorted data sorted, but it can leave gaps, so the points no longer count as evenly spaced.
 */
public class DefaultDataDistributionCalculator<TX extends Comparable<TX>> implements IDataDistributionCalculator<TX> {
    private boolean sortedAscending = true;
    private boolean evenlySpaced = true;

    private void update(ISciList<TX> xValues) {
        boolean sorted = true;
        boolean even = true;
        double step = Double.NaN;
        for (int i = 1, size = xValues.size(); i < size && sorted; i++) {
            final TX previous = xValues.get(i - 1);
            final TX current = xValues.get(i);
            sorted = previous.compareTo(current) <= 0;
            final double diff = toDouble(current) - toDouble(previous);
            if (i == 1) step = diff;
            else if (Math.abs(diff - step) > 1E-10 * Math.max(1, Math.abs(step))) even = false;
        }
        sortedAscending = sorted;
        evenlySpaced = sorted && even;
    }

    private static double toDouble(Comparable<?> value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof java.util.Date) return ((java.util.Date) value).getTime();
        return Double.NaN;
    }

    @Override
    public boolean isDataSortedAscending() {
        return sortedAscending;
    }

    @Override
    public boolean isDataEvenlySpaced() {
        return evenlySpaced;
    }

    @Override
    public void onAppendValue(ISciList<TX> xValues, TX xValue, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onAppendValues(ISciList<TX> xValues, int startIndex, Iterable<TX> appended, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onAppendValues(ISciList<TX> xValues, int startIndex, TX[] appended, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onAppendValues(ISciList<TX> xValues, int startIndex, IValues<TX> appended, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onInsertValue(ISciList<TX> xValues, int index, TX xValue, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onInsertValues(ISciList<TX> xValues, int index, int count, Iterable<TX> inserted, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onInsertValues(ISciList<TX> xValues, int index, int count, TX[] inserted, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void onInsertValues(ISciList<TX> xValues, int index, int count, IValues<TX> inserted, boolean acceptsUnsortedData) {
        update(xValues);
    }

    @Override
    public void updateDataDistributionFlagsWhenRemovedValues() {
        evenlySpaced = false;
    }

    @Override
    public void clear() {
        sortedAscending = true;
        evenlySpaced = true;
    }
}
