package com.ixvevio.charting.utility;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IndexRange;

/**
 * Strategy that supplies per-segment Bezier control points for smoothed line rendering.
 */
public interface IBezierControlPointsProvider
{
    /**
     * Adjusts left and right point indices of visible range this interpolation strategy needs.
     *
     * @param indexRange            Index range to adjust in place
     * @param dataSeries            Data series being rendered
     * @param coordinateCalculator  Coordinate calculator of the x axis
     */
    void adjustXPointRange(final IndexRange indexRange, final IDataSeries<?, ?> dataSeries,
                           final ICoordinateCalculator coordinateCalculator);

    /**
     * Fills P1/P2 with count - 1 entries, one per segment between consecutive x/y knots.
     */
    void getBezierCurveControlPoints(FloatValues x, FloatValues y, FloatValues P1x, FloatValues P1y, FloatValues P2x, FloatValues P2y, int count);
}
