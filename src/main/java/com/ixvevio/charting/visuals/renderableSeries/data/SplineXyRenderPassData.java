/*
 * Adds Bezier control points to XY render data so the line can be drawn as a curve. The provider
 * may widen or move the visible X index range for the curve, and computes two control points per
 * point from the mapped X and Y coordinates.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IBezierControlPointsProvider;
import com.ixvevio.core.model.FloatValues;

public class SplineXyRenderPassData extends XyRenderPassData {

    /**
     * xa/ya and xb/yb hold the first and second control point of each curve segment, in pixels.
     */
    public final FloatValues xaCoords = new FloatValues();
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues xbCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();

    protected final IBezierControlPointsProvider bezierControlPointsProvider;

    public SplineXyRenderPassData(IBezierControlPointsProvider bezierControlPointsProvider) {
        this.bezierControlPointsProvider = bezierControlPointsProvider;
    }

    @Override
    public void clear() {
        super.clear();

        xaCoords.clear();
        yaCoords.clear();
        xbCoords.clear();
        ybCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        xaCoords.disposeItems();
        yaCoords.disposeItems();
        xbCoords.disposeItems();
        ybCoords.disposeItems();
    }

    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoords, ICoordinateCalculator yCoords) {
        boolean isValid = super.isValidForUpdate(dataSeries, xCoords, yCoords);
        // Runs after the base range is filled so the provider can adjust it. The pass is valid
        // only if both the base check and the adjusted range hold.
        bezierControlPointsProvider.adjustXPointRange(xPointRange, dataSeries, xCoords);
        return isValid && xPointRange.getIsDefined();
    }

    @Override
    protected void updateCoords(int count) {
        super.updateCoords(count);

        // Needs the XY coordinates the base call just computed, so the order cannot be swapped.
        bezierControlPointsProvider.getBezierCurveControlPoints(xCoords, yCoords, xaCoords, yaCoords, xbCoords, ybCoords,
                count);
    }
}
