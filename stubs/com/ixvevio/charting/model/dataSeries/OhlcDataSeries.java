// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.SciListFactory;

import java.util.List;

/** A series of bars: an x value with open, high, low and close. */
public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IOhlcDataSeries<TX, TY> {
    protected final ISmartList<TX> xColumn;
    protected final ISmartList<TY> openColumn;
    protected final ISmartList<TY> highColumn;
    protected final ISmartList<TY> lowColumn;
    protected final ISmartList<TY> closeColumn;
    protected final IDataDistributionCalculator<TX> dataDistributionCalculator = new DefaultDataDistributionCalculator<>();

    public OhlcDataSeries(final Class<TX> xType, final Class<TY> yType) {
        super(xType, yType);
        xColumn = SciListFactory.create(xType, DEFAULT_SIZE);
        openColumn = SciListFactory.create(yType, DEFAULT_SIZE);
        highColumn = SciListFactory.create(yType, DEFAULT_SIZE);
        lowColumn = SciListFactory.create(yType, DEFAULT_SIZE);
        closeColumn = SciListFactory.create(yType, DEFAULT_SIZE);
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Ohlc;
    }

    @Override
    public final int getCount() {
        return xColumn.size();
    }

    @Override
    public final ISmartList<TX> getXValues() {
        return xColumn;
    }

    @Override
    public final ISmartList<TY> getOpenValues() {
        return openColumn;
    }

    @Override
    public final ISmartList<TY> getHighValues() {
        return highColumn;
    }

    @Override
    public final ISmartList<TY> getLowValues() {
        return lowColumn;
    }

    @Override
    public final ISmartList<TY> getCloseValues() {
        return closeColumn;
    }

    @Override
    public final boolean isDataSortedAscending() {
        return dataDistributionCalculator.isDataSortedAscending();
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return dataDistributionCalculator.isDataEvenlySpaced();
    }

    @Override
    public final void clear(final boolean notifyObservers) {
        lock.writeLock();
        try {
            xColumn.clear();
            openColumn.clear();
            highColumn.clear();
            lowColumn.clear();
            closeColumn.clear();
            dataDistributionCalculator.clear();
        } finally {
            lock.writeUnlock();
        }
        if (notifyObservers) onDataSeriesChanged(DataSeriesUpdateCore.DATA_SERIES_DRASTICALLY_CHANGED);
    }

    @Override
    public void append(final TX x, final TY open, final TY high, final TY low, final TY close) {
        lock.writeLock();
        try {
            xColumn.add(x);
            openColumn.add(open);
            highColumn.add(high);
            lowColumn.add(low);
            closeColumn.add(close);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValue(xColumn, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(final List<TX> x, final List<TY> open, final List<TY> high, final List<TY> low, final List<TY> close) {
        lock.writeLock();
        try {
            final int oldSize = xColumn.size();
            xColumn.addRange(x);
            openColumn.addRange(open);
            highColumn.addRange(high);
            lowColumn.addRange(low);
            closeColumn.addRange(close);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onAppendValues(xColumn, oldSize, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void update(final int index, final TY open, final TY high, final TY low, final TY close) {
        lock.writeLock();
        try {
            openColumn.set(index, open);
            highColumn.set(index, high);
            lowColumn.set(index, low);
            closeColumn.set(index, close);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeAt(final int index) {
        lock.writeLock();
        try {
            xColumn.remove(index);
            openColumn.remove(index);
            highColumn.remove(index);
            lowColumn.remove(index);
            closeColumn.remove(index);
            onDataSeriesChanged(1);
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeRange(final int startIndex, final int count) {
        lock.writeLock();
        try {
            xColumn.removeRange(startIndex, count);
            openColumn.removeRange(startIndex, count);
            highColumn.removeRange(startIndex, count);
            lowColumn.removeRange(startIndex, count);
            closeColumn.removeRange(startIndex, count);
            onDataSeriesChanged(1);
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void updateXRange(final IRange<TX> rangeToUpdate) {
        if (xColumn.size() > 0) xColumn.getMinMax(rangeToUpdate);
    }

    /** From the lowest low to the highest high. */
    @Override
    protected void updateYRange(final IRange<TY> rangeToUpdate) {
        final TY min = lowColumn.getMinimum();
        final TY max = highColumn.getMaximum();
        if (min != null && max != null) rangeToUpdate.setMinMax(min, max);
    }

    @Override
    public void getIndicesXRange(final IRange range, final ICoordinateCalculator xCoordinateCalculator) {
        lock.readLock();
        try {
            XSeriesDataSeriesHelper.getIndicesXRange(range, xCoordinateCalculator, xColumn, xMath, isDataSortedAscending());
        } finally {
            lock.readUnlock();
        }
    }

    /** Every bar may be within the y range, so this is all the indexes. */
    @Override
    public void getIndicesYRange(final IRange range, final ICoordinateCalculator yCoordinateCalculator) {
        final int count = getCount();
        range.setMinMaxDouble(count > 0 ? 0 : -1, count - 1);
    }
}
