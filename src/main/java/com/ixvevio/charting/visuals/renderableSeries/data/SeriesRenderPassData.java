/*
 * Base state for one render pass of a series: the lock, the axis coordinate calculators, viewport
 * size, visible X index range and the validity and sort flags. A pass runs isValidForUpdate to
 * find the visible index range, then onBeginDataUpdate to store the calculators and viewport.
 * Subclasses then fill their data, and onEndDataUpdate records flags, checks validity and, only
 * when valid, calls the subclass updateCoords. clear and dispose both drop the calculators and
 * mark the data invalid.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.data.model.IndexRange;

public abstract class SeriesRenderPassData extends DisposableBase implements ISeriesRenderPassData {

    /**
     * Returned by getLock so readers and the update pass can share this object.
     */
    protected final IReadWriteLock lock = new ReadWriteLock();

    protected ICoordinateCalculator xCoordCalc;
    protected ICoordinateCalculator yCoordCalc;

    private boolean valid;
    private boolean dataSortedAscending;
    private boolean dataEvenlySpaced;
    private boolean coordinatesSortedAscending;

    public final IndexRange xPointRange = new IndexRange();

    protected Size viewportSize;

    
    @Override
    public final boolean isDataEvenlySpaced(){
        return dataEvenlySpaced;
    }

    @Override
    public final boolean isDataSortedAscending() {
        return dataSortedAscending;
    }
    
    /**
     * An index range of -1..-1 and null calculators mean no pass is in progress. Methods that use
     * xCoordCalc need onBeginDataUpdate to run first.
     */
    private void resetState() {
        xCoordCalc = yCoordCalc = null;
        xPointRange.setMinMax(-1, -1);
        valid = false;
    }

    @Override
    public void clear() {
        resetState();
    }

    @Override
    public void dispose() {
        resetState();
    }

    protected abstract void updateCoords(int count);

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public final Size getViewportSize() {
        return viewportSize;
    }

    @Override
    public final ICoordinateCalculator getXCoordinateCalculator() {
        return xCoordCalc;
    }

    @Override
    public final ICoordinateCalculator getYCoordinateCalculator() {
        return yCoordCalc;
    }

    @Override
    public final boolean isCoordinatesSortedAscending() {
        return coordinatesSortedAscending;
    }

    @Override
    public final boolean isValid() {
        return valid;
    }

    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoordCalc,
            ICoordinateCalculator yCoordCalc) {
        // Fills xPointRange as a side effect. Subclasses read or adjust it after calling this.
        dataSeries.getIndicesXRange(xPointRange, xCoordCalc);
        return xPointRange.getIsDefined();
    }

    @Override
    public final boolean isVerticalChart() {
        // Vertical when the X calculator does not run along the horizontal axis.
        return !xCoordCalc.isHorizontalAxisCalculator();
    }

    /**
     * Must be called before onEndDataUpdate, which reads both calculators.
     */
    @Override
    public void onBeginDataUpdate(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize) {
        this.xCoordCalc = xCoordCalc;
        this.yCoordCalc = yCoordCalc;
        this.viewportSize = viewportSize;
    }

    @Override
    public void onEndDataUpdate(boolean dataSortedAscending, boolean dataEvenlySpaced) {
        this.dataSortedAscending = dataSortedAscending;
        this.dataEvenlySpaced = dataEvenlySpaced;
        // Pixel order follows data order unless the X axis is flipped. Sorted data on a flipped
        // axis therefore gives false.
        coordinatesSortedAscending = dataSortedAscending && !xCoordCalc.hasFlippedCoordinates();

        int pointsCount = pointsCount();
        // A pass with no points, or a viewport one pixel or less in either dimension, is invalid
        // and computes no coordinates.
        final boolean valid = pointsCount > 0 && xCoordCalc.getViewportDimension() > 1
                && yCoordCalc.getViewportDimension() > 1;
        this.valid = valid;
        if (valid) {
            updateCoords(pointsCount);
        }
    }
}
