// Stand-in for the charting library's missing core.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.SciListFactory;

import java.util.Arrays;

/** A series of (x, y) points held in two columns of the same length. */
public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXyDataSeries<TX, TY> {
    protected ISmartList<TX> xColumn;
    protected ISmartList<TY> yColumn;
    protected final IDataDistributionCalculator<TX> dataDistributionCalculator;

    public XyDataSeries(final Class<TX> xType, final Class<TY> yType) {
        this(xType, yType, new DefaultDataDistributionCalculator<TX>());
    }

    public XyDataSeries(final Class<TX> xType, final Class<TY> yType, final IDataDistributionCalculator<TX> dataDistributionCalculator) {
        super(xType, yType);
        this.dataDistributionCalculator = dataDistributionCalculator;
        initColumns();
    }

    protected void initColumns() {
        xColumn = SciListFactory.create(xType, DEFAULT_SIZE);
        yColumn = SciListFactory.create(yType, DEFAULT_SIZE);
    }

    protected void initColumnsAsFifo(final int capacity) {
        xColumn = FifoBufferFactory.create(xType, capacity);
        yColumn = FifoBufferFactory.create(yType, capacity);
    }

    protected void clearColumns() {
        xColumn.clear();
        yColumn.clear();
    }

    @Override
    public final void clear(final boolean notifyObservers) {
        lock.writeLock();
        try {
            clearColumns();
            dataDistributionCalculator.clear();
        } finally {
            lock.writeUnlock();
        }
        if (notifyObservers) onDataSeriesChanged(DataSeriesUpdateCore.DATA_SERIES_DRASTICALLY_CHANGED);
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xy;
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
    public final ISmartList<TY> getYValues() {
        return yColumn;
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
    protected void updateXRange(final IRange<TX> rangeToUpdate) {
        if (xColumn.size() > 0) xColumn.getMinMax(rangeToUpdate);
    }

    @Override
    protected void updateYRange(final IRange<TY> rangeToUpdate) {
        if (yColumn.size() > 0) yColumn.getMinMax(rangeToUpdate);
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

    /** Every point may be within the y range, so this is all the indexes. */
    @Override
    public void getIndicesYRange(final IRange range, final ICoordinateCalculator yCoordinateCalculator) {
        final int count = getCount();
        range.setMinMaxDouble(count > 0 ? 0 : -1, count - 1);
    }

    private void changed() {
        onDataSeriesChanged(1);
    }

    @Override
    public void append(final TX xValue, final TY yValue) {
        lock.writeLock();
        try {
            xColumn.add(xValue);
            yColumn.add(yValue);
            changed();
            dataDistributionCalculator.onAppendValue(xColumn, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(final Iterable<TX> xValues, final Iterable<TY> yValues) {
        lock.writeLock();
        try {
            final int oldSize = xColumn.size();
            xColumn.addRange(xValues);
            yColumn.addRange(yValues);
            changed();
            dataDistributionCalculator.onAppendValues(xColumn, oldSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(final TX[] xValues, final TY[] yValues) {
        append(Arrays.asList(xValues), Arrays.asList(yValues));
    }

    @Override
    public void append(final IValues<TX> xValues, final IValues<TY> yValues) {
        lock.writeLock();
        try {
            final int oldSize = xColumn.size();
            xColumn.addRange(xValues);
            yColumn.addRange(yValues);
            changed();
            dataDistributionCalculator.onAppendValues(xColumn, oldSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insert(final int index, final TX xValue, final TY yValue) {
        lock.writeLock();
        try {
            xColumn.add(index, xValue);
            yColumn.add(index, yValue);
            changed();
            dataDistributionCalculator.onInsertValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(final int index, final TX[] xValues, final TY[] yValues) {
        insertRange(index, Arrays.asList(xValues), Arrays.asList(yValues));
    }

    @Override
    public void insertRange(final int index, final Iterable<TX> xValues, final Iterable<TY> yValues) {
        lock.writeLock();
        try {
            final int oldCount = xColumn.size();
            xColumn.addRange(index, xValues);
            yColumn.addRange(index, yValues);
            changed();
            dataDistributionCalculator.onInsertValues(xColumn, index, xColumn.size() - oldCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(final int index, final IValues<TX> xValues, final IValues<TY> yValues) {
        lock.writeLock();
        try {
            final int oldCount = xColumn.size();
            xColumn.addRange(index, xValues);
            yColumn.addRange(index, yValues);
            changed();
            dataDistributionCalculator.onInsertValues(xColumn, index, xColumn.size() - oldCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeAt(final int index) {
        lock.writeLock();
        try {
            xColumn.remove(index);
            yColumn.remove(index);
            changed();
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
            yColumn.removeRange(startIndex, count);
            changed();
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(final int index, final TX[] xValues) {
        updateRangeXAt(index, Arrays.asList(xValues));
    }

    @Override
    public void updateRangeXAt(final int index, final Iterable<TX> xValues) {
        lock.writeLock();
        try {
            xColumn.setRange(index, xValues);
            changed();
            dataDistributionCalculator.onAppendValues(xColumn, index, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(final int index, final IValues<TX> xValues) {
        lock.writeLock();
        try {
            xColumn.setRange(index, xValues);
            changed();
            dataDistributionCalculator.onAppendValues(xColumn, index, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyAt(final int index, final TX[] xValues, final TY[] yValues) {
        updateRangeXyAt(index, Arrays.asList(xValues), Arrays.asList(yValues));
    }

    @Override
    public void updateRangeXyAt(final int index, final Iterable<TX> xValues, final Iterable<TY> yValues) {
        lock.writeLock();
        try {
            xColumn.setRange(index, xValues);
            yColumn.setRange(index, yValues);
            changed();
            dataDistributionCalculator.onAppendValues(xColumn, index, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyAt(final int index, final IValues<TX> xValues, final IValues<TY> yValues) {
        lock.writeLock();
        try {
            xColumn.setRange(index, xValues);
            yColumn.setRange(index, yValues);
            changed();
            dataDistributionCalculator.onAppendValues(xColumn, index, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(final int index, final TY[] yValues) {
        updateRangeYAt(index, Arrays.asList(yValues));
    }

    @Override
    public void updateRangeYAt(final int index, final Iterable<TY> yValues) {
        lock.writeLock();
        try {
            yColumn.setRange(index, yValues);
            changed();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(final int index, final IValues<TY> yValues) {
        lock.writeLock();
        try {
            yColumn.setRange(index, yValues);
            changed();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateXAt(final int index, final TX xValue) {
        lock.writeLock();
        try {
            xColumn.set(index, xValue);
            changed();
            dataDistributionCalculator.onInsertValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateXyAt(final int index, final TX xValue, final TY yValue) {
        lock.writeLock();
        try {
            xColumn.set(index, xValue);
            yColumn.set(index, yValue);
            changed();
            dataDistributionCalculator.onInsertValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateYAt(final int index, final TY yValue) {
        lock.writeLock();
        try {
            yColumn.set(index, yValue);
            changed();
        } finally {
            lock.writeUnlock();
        }
    }
}
