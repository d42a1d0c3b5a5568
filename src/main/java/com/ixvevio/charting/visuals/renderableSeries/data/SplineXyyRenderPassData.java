/*
 * Adds Bezier control points for both Y lines of XYY render data, so both edges of a band can be
 * drawn as curves. The visible X range is adjusted by the provider as for the single spline.
 * Control points are computed separately for the first and second Y coordinates against the shared
 * X coordinates.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IBezierControlPointsProvider;
import com.ixvevio.core.model.FloatValues;

public class SplineXyyRenderPassData extends XyyRenderPassData {

    /**
     * Control points for the first Y line.
     */
    public final FloatValues xaCoords = new FloatValues();
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues xbCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
    /**
     * Control points for the second Y line, taken from y1Coords.
     */
    public final FloatValues xa1Coords = new FloatValues();
    public final FloatValues ya1Coords = new FloatValues();
    public final FloatValues xb1Coords = new FloatValues();
    public final FloatValues yb1Coords = new FloatValues();

    protected final IBezierControlPointsProvider bezierControlPointsProvider;

    public SplineXyyRenderPassData(IBezierControlPointsProvider bezierControlPointsProvider) {
        this.bezierControlPointsProvider = bezierControlPointsProvider;
    }

    @Override
    public void clear() {
        super.clear();

        xaCoords.clear();
        yaCoords.clear();
        xbCoords.clear();
        ybCoords.clear();
        xa1Coords.clear();
        ya1Coords.clear();
        xb1Coords.clear();
        yb1Coords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        xaCoords.disposeItems();
        yaCoords.disposeItems();
        xbCoords.disposeItems();
        ybCoords.disposeItems();
        xa1Coords.disposeItems();
        ya1Coords.disposeItems();
        xb1Coords.disposeItems();
        yb1Coords.disposeItems();
    }

    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoords, ICoordinateCalculator yCoords) {
        boolean isValid = super.isValidForUpdate(dataSeries, xCoords, yCoords);
        // Valid only if both the base check and the provider-adjusted X range are defined.
        bezierControlPointsProvider.adjustXPointRange(xPointRange, dataSeries, xCoords);
        return isValid && xPointRange.getIsDefined();
    }

    @Override
    protected void updateCoords(int count) {
        super.updateCoords(count);

        // Depends on the coordinates the base update has just written.
        bezierControlPointsProvider.getBezierCurveControlPoints(xCoords, yCoords, xaCoords, yaCoords, xbCoords, ybCoords,
                count);
        // The same X coordinates are used for both curves. Only the Y source differs.
        bezierControlPointsProvider.getBezierCurveControlPoints(xCoords, y1Coords, xa1Coords, ya1Coords, xb1Coords,
                yb1Coords, count);
    }
}
