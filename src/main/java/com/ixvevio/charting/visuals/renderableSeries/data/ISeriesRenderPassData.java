package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.data.model.IDataDistributionProvider;

/**
 * Represents structure with data prepared to render series.
 */
public interface ISeriesRenderPassData extends ICleanable, IDataDistributionProvider, IDisposable {
    /**
     * Represents simple read/write lock.
     * 
     * @return Read/write lock.
     */
    IReadWriteLock getLock();

    /**
     * Gets viewport size.
     * 
     * @return Viewport size.
     */
    Size getViewportSize();

    /**
     * Gets X coordinate calculator.
     * 
     * @return X coordinate calculator.
     */
    ICoordinateCalculator getXCoordinateCalculator();

    /**
     * Gets Y coordinate calculator.
     * 
     * @return Y coordinate calculator.
     */
    ICoordinateCalculator getYCoordinateCalculator();

    /**
     * Indicates whether the X coordinates are sorted in ascending order.
     * 
     * @return Whether the X coordinates are sorted.
     */
    boolean isCoordinatesSortedAscending();

    /**
     * Indicates whether the render pass data is valid for series rendering.
     * 
     * @return Whether the render pass data is valid.
     */
    boolean isValid();

    /**
     * Gets the number of items in the render pass data collection.
     * 
     * @return Number of items.
     */
    int pointsCount();

    /**
     * Fills the visible X index range from the data series and reports whether it is defined; an
     * undefined range skips the update.
     */
    boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoords, ICoordinateCalculator yCoords);

    /**
     * Stores the calculators and viewport used by the coming update; must be called before
     * onEndDataUpdate.
     */
    void onBeginDataUpdate(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize);

    /**
     * Records sort and spacing flags, decides validity and computes coordinates only if the data
     * is valid.
     */
    void onEndDataUpdate(boolean dataSortedAscending, boolean dataEvenlySpaced);

    /**
     * True when the X calculator is not a horizontal axis, meaning X runs vertically.
     */
    boolean isVerticalChart();
}
