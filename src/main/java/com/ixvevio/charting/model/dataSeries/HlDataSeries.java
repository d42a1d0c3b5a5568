/*
 * Extends the XY series with two more Y-typed columns, high and low, kept index-aligned with the
 * inherited x and y columns. Each public mutator takes the write lock, applies the same change to
 * every affected column and notifies observers with update kind 1. When x values were added or
 * removed, it then tells the distribution calculator, all before unlocking. Updates touch only y,
 * high and low, so they skip the calculator. The Y range comes from the high and low columns
 * alone.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.SciListFactory;

public class HlDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>>
        extends XyDataSeries<TX, TY>
        implements IHlDataSeries<TX, TY> {
    /**
     * Index-aligned with the x column: entry i is the high for the point whose x is at index i.
     */
    private ISciList<TY> highValues;
    private ISciList<TY> lowValues;

    public HlDataSeries(final Class<TX> xType, final Class<TY> yType) {
        // Defaults to DefaultDataDistributionCalculator for the x column.
        this(xType, yType, new DefaultDataDistributionCalculator());
    }

    public HlDataSeries(final Class<TX> xType, final Class<TY> yType, final IDataDistributionCalculator<TX> dataDistributionCalculator) {
        super(xType, yType, dataDistributionCalculator);
        // Columns start as growable lists sized DEFAULT_SIZE (128); initColumnsAsFifo can swap
        // them for buffers of a given capacity.
        this.highValues = SciListFactory.create(yType, DEFAULT_SIZE);
        this.lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
    }

    /**
     * Appends a points to this {@link HlDataSeries}.
     */
    @Override
    public void append(final TX xValue, final TY yValue, final TY high, final TY low) {
        this.lock.writeLock();
        try {
            // All four columns grow by one at the same tail index; skipping one would misalign
            // high and low with their x value.
            this.xColumn.add(xValue);
            this.yColumn.add(yValue);
            this.highValues.add(high);
            this.lowValues.add(low);

            // Kind 1 is neither of the DataSeriesUpdateCore codes; observers are told before the
            // distribution calculator sees the new x.
            this.onDataSeriesChanged(1);
            // Only the x column and the new x go to the calculator; y, high and low play no part
            // in it.
            this.dataDistributionCalculator.onAppendValue(this.xColumn, xValue, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Clears all the points from this {@link DataSeries}.
     *
     */
    @Override
    protected void clearColumns() {
        // Base columns are cleared first, then high and low, leaving all four empty and aligned.
        super.clearColumns();
        this.highValues.clear();
        this.lowValues.clear();
    }

    /**
     * Returns the type of this data series
     */
    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Hl;
    }

    /**
     * Gets a boolean value indicating whether there are any values in the {@link HlDataSeries}
     */
    @Override
    public boolean getHasValues() {
        // True only when the base check passes and both extra columns are non-empty; with high
        // holding 3 entries and low holding 0 it is false.
        return super.getHasValues() && this.highValues.size() > 0 && this.lowValues.size() > 0;
    }

    /**
     * Gets the high values
     */
    @Override
    public ISciList<TY> getHighValues() {
        return this.highValues;
    }

    /**
     * Gets the low values
     */
    @Override
    public ISciList<TY> getLowValues() {
        return this.lowValues;
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        // Fresh lists replace the old ones instead of clearing them, so any list previously
        // returned by getHighValues or getLowValues is detached from the series.
        this.highValues = SciListFactory.create(yType, DEFAULT_SIZE);
        this.lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
    }

    @Override
    protected void initColumnsAsFifo(final int capacity) {
        super.initColumnsAsFifo(capacity);
        // Uses yType, the type fixed in DataSeries, so the high and low buffers hold the same type
        // as y and share the capacity given to the base columns.
        this.highValues = FifoBufferFactory.create(this.yType, capacity);
        this.lowValues = FifoBufferFactory.create(this.yType, capacity);
    }

    /**
     * Inserts a point at the index specified into this {@link HlDataSeries}
     */
    @Override
    public void insert(final int index, final TX xValue, final TY yValue, final TY high, final TY low) {
        this.lock.writeLock();
        try {
            // add(index, value) shifts later entries right in each column; inserting at the same
            // index in all four keeps them aligned, and no index check is made here.
            this.xColumn.add(index, xValue);
            this.yColumn.add(index, yValue);
            this.highValues.add(index, high);
            this.lowValues.add(index, low);

            this.onDataSeriesChanged(1);
            // Unlike append, the calculator is told the insertion index as well as the value.
            this.dataDistributionCalculator.onInsertValue(this.xColumn, index, xValue, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Inserts any number of points into the collection, starting at the index specified
     */
    @Override
    public void insertRange(final int index,
                            final Iterable<TX> xValues,
                            final Iterable<TY> yValues,
                            final Iterable<TY> highValues,
                            final Iterable<TY> lowValues) {
        this.lock.writeLock();
        try {
            // Size is measured before and after the x insert because an Iterable has no length;
            // for 10 points plus 3 new x values, newCount - oldCount = 13 - 10 = 3 is passed as
            // the inserted count.
            final int oldCount = this.xColumn.size();
            this.xColumn.addRange(index, xValues);
            final int newCount = this.xColumn.size();

            // Only the x insert's size change is measured; the other columns take their iterables
            // as given.
            this.yColumn.addRange(index, yValues);
            this.highValues.addRange(index, highValues);
            this.lowValues.addRange(index, lowValues);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.onInsertValues(this.xColumn, index, newCount - oldCount, xValues, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Removes the point at the index specified
     */
    @Override
    public void removeAt(final int index) {
        this.lock.writeLock();
        try {
            // The same index is removed from each column so later points shift down together.
            this.xColumn.remove(index);
            this.yColumn.remove(index);
            this.highValues.remove(index);
            this.lowValues.remove(index);

            this.onDataSeriesChanged(1);
            // No removed values are passed; the calculator only hears that something was removed.
            this.dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Removes a range of points from all columns
     */
    @Override
    public void removeRange(final int startIndex, final int endIndex) {
        this.lock.writeLock();
        try {
            // Identical bounds in every column keep the four columns the same length.
            this.xColumn.removeRange(startIndex, endIndex);
            this.yColumn.removeRange(startIndex, endIndex);
            this.highValues.removeRange(startIndex, endIndex);
            this.lowValues.removeRange(startIndex, endIndex);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Updates a single point at the index specified with new y, high and low values
     */
    @Override
    public void update(final int index, final TY yValue, final TY high, final TY low) {
        this.lock.writeLock();
        try {
            // x is untouched, so the point keeps its position and the distribution calculator is
            // not consulted.
            this.yColumn.set(index, yValue);
            this.highValues.set(index, high);
            this.lowValues.set(index, low);

            this.onDataSeriesChanged(1);
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Updates a point range starting at the index specified with the new collections of y, high and low values
     */
    @Override
    public void update(final int index,
                       final Iterable<TY> yValues,
                       final Iterable<TY> highValues,
                       final Iterable<TY> lowValues) {
        this.lock.writeLock();
        try {
            // setRange overwrites existing entries from index onward in y, high and low; x stays
            // as is.
            this.yColumn.setRange(index, yValues);
            this.highValues.setRange(index, highValues);
            this.lowValues.setRange(index, lowValues);

            this.onDataSeriesChanged(1);
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Appends any number of points into the collection
     */
    @Override
    public void append(final Iterable<TX> xValues,
                       final Iterable<TY> yValues,
                       final Iterable<TY> highValues,
                       final Iterable<TY> lowValues) {
        this.lock.writeLock();
        try {
            // oldSize is the index of the first appended point; with 5 points before the call and
            // 2 appended, the calculator is told the new values start at index 5.
            final int oldSize = this.xColumn.size();

            this.xColumn.addRange(xValues);
            this.yColumn.addRange(yValues);
            this.highValues.addRange(highValues);
            this.lowValues.addRange(lowValues);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.onAppendValues(this.xColumn, oldSize, xValues, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Updates a point range starting at the index specified with the new arrays of y, high and low values
     */
    @Override
    public void update(final int index,
                       final TY[] yValues,
                       final TY[] highValues,
                       final TY[] lowValues) {
        this.lock.writeLock();
        try {
            this.yColumn.setRange(index, yValues);
            this.highValues.setRange(index, highValues);
            this.lowValues.setRange(index, lowValues);

            this.onDataSeriesChanged(1);
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Inserts any number of points into the collection, starting at the index specified
     */
    @Override
    public void insertRange(final int index,
                            final TX[] xValues,
                            final TY[] yValues,
                            final TY[] highValues,
                            final TY[] lowValues) {
        this.lock.writeLock();
        try {
            final int oldCount = this.xColumn.size();
            // The size delta, not xValues.length, is what the calculator receives as the inserted
            // count.
            this.xColumn.addRange(index, xValues);
            final int newCount = this.xColumn.size();

            this.yColumn.addRange(index, yValues);
            this.highValues.addRange(index, highValues);
            this.lowValues.addRange(index, lowValues);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.onInsertValues(this.xColumn, index, newCount - oldCount, xValues, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Appends any number of points into the collection
     */
    @Override
    public void append(final TX[] xValues,
                       final TY[] yValues,
                       final TY[] highValues,
                       final TY[] lowValues) {
        this.lock.writeLock();
        try {
            final int oldSize = this.xColumn.size();

            // Each column appends its array at its own tail; the columns stay aligned only if the
            // four arrays are the same length.
            this.xColumn.addRange(xValues);
            this.yColumn.addRange(yValues);
            this.highValues.addRange(highValues);
            this.lowValues.addRange(lowValues);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.onAppendValues(this.xColumn, oldSize, xValues, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Updates a point range starting at the index specified with the new collections of y, high and low values
     */
    @Override
    public void update(final int index,
                       final IValues<TY> yValues,
                       final IValues<TY> highValues,
                       final IValues<TY> lowValues) {
        this.lock.writeLock();
        try {
            this.yColumn.setRange(index, yValues);
            this.highValues.setRange(index, highValues);
            this.lowValues.setRange(index, lowValues);

            this.onDataSeriesChanged(1);
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Inserts any number of points into the collection, starting at the index specified
     */
    @Override
    public void insertRange(final int index,
                            final IValues<TX> xValues,
                            final IValues<TY> yValues,
                            final IValues<TY> highValues,
                            final IValues<TY> lowValues) {
        this.lock.writeLock();
        try {
            final int oldCount = this.xColumn.size();
            // IValues variant of insertRange, counting inserted points from the x column's size
            // change as in the Iterable form.
            this.xColumn.addRange(index, xValues);
            final int newCount = this.xColumn.size();

            this.yColumn.addRange(index, yValues);
            this.highValues.addRange(index, highValues);
            this.lowValues.addRange(index, lowValues);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.onInsertValues(this.xColumn, index, newCount - oldCount, xValues, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Appends any number of points into the collection
     */
    @Override
    public void append(final IValues<TX> xValues,
                       final IValues<TY> yValues,
                       final IValues<TY> highValues,
                       final IValues<TY> lowValues) {
        this.lock.writeLock();
        try {
            final int oldSize = this.xColumn.size();

            // Same lock, append order and oldSize handoff as the array and Iterable overloads.
            this.xColumn.addRange(xValues);
            this.yColumn.addRange(yValues);
            this.highValues.addRange(highValues);
            this.lowValues.addRange(lowValues);

            this.onDataSeriesChanged(1);
            this.dataDistributionCalculator.onAppendValues(this.xColumn, oldSize, xValues, this.getAcceptsUnsortedData());
        }
        finally {
            this.lock.writeUnlock();
        }
    }

    /**
     * Based on High and Low values, we're able to update maximum and minimum value in series' y range
     */
    @Override
    protected void updateYRange(final IRange<TY> rangeToUpdate) {
        // Runs under the read lock taken in getYRange. The Y range spans lowest low to highest
        // high, ignoring the y column; highs [5, 9, 7] and lows [1, 3, 2] give min 1 and max 9.
        final TY maxValue = this.highValues.getMaximum();
        final TY minValue = this.lowValues.getMinimum();
        rangeToUpdate.setMinMax(minValue, maxValue);
    }
}
