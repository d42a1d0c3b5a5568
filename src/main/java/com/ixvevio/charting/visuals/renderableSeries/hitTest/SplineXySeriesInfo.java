/*
 * Series info for spline series that, when interpolation is requested, replaces the nearest
 * point's values with ones read off the drawn curve at the touch x. The base update fills values
 * from the data point first. This class then finds the segment under the touch and rebuilds its
 * Bezier curve from the control points. Finally it maps the curve's screen position back into data
 * values.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class SplineXySeriesInfo extends XySeriesInfo<XyRenderableSeriesBase> {
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
    private final HitTestHelper.BandEdgeHitTester segmentFinder = new HitTestHelper.BandEdgeHitTester();

    public SplineXySeriesInfo(XyRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void update(HitTestInfo info, boolean interpolate) {
        // Runs first, so every early return below still leaves the nearest point's values in
        // place.
        super.update(info, interpolate);

        if (!interpolate) {
            return;
        }

        final IDataSeries dataSeries = (IXyDataSeriesValues) this.renderableSeries.getDataSeries();

        final SplineLineRenderPassData renderPassData = Guard.as(this.renderableSeries.getCurrentRenderPassData(), SplineLineRenderPassData.class);

        // Without render data, a data series or a hit, the values from the base update stay.
        if (info.isEmpty() || renderPassData == null || dataSeries == null)
            return;

        final PointF hitTestPoint = info.hitTestPoint;
        final float xHitPoint = hitTestPoint.x;
        final float yHitPoint = hitTestPoint.y;

        final FloatValues xValues = renderPassData.xCoords;
        final FloatValues yValues = renderPassData.yCoords;
        final FloatValues xaValues = renderPassData.xaCoords;
        final FloatValues yaValues = renderPassData.yaCoords;
        final FloatValues xbValues = renderPassData.xbCoords;
        final FloatValues ybValues = renderPassData.ybCoords;

        final int index = info.pointSeriesIndex;

        if (segmentFinder.find(xValues, yValues, index, xHitPoint, yHitPoint, false)) {
            interpolator.start.set(segmentFinder.start);
            interpolator.end.set(segmentFinder.end);

            final int segmentIndex = segmentFinder.segmentIndex;

            interpolator.controlPoint1.set(xaValues.get(segmentIndex), yaValues.get(segmentIndex));
            interpolator.controlPoint2.set(xbValues.get(segmentIndex), ybValues.get(segmentIndex));

            final float yValue = interpolator.getY(xHitPoint);

            // A NaN height keeps the base values and coordinate.
            if (Float.isNaN(yValue))
                return;

            // xyCoordinate is in screen order, so in vertical charts the curve height becomes the
            // horizontal coordinate: touch x 50 and curve 30 give (30, 50).
            if (renderPassData.isVerticalChart()) {
                xyCoordinate.set(yValue, xHitPoint);
            } else {
                xyCoordinate.set(xHitPoint, yValue);
            }

            final ICoordinateCalculator xCalc = renderPassData.getXCoordinateCalculator();
            final ICoordinateCalculator yCalc = renderPassData.getYCoordinateCalculator();
            // The touch x and curve height are screen pixels. The calculators turn them into axis
            // values, and fromDouble turns those into the series' own X and Y types.
            final double xDataValueDouble = xCalc.getDataValue(xHitPoint);
            final double yDataValueDouble = yCalc.getDataValue(yValue);

            final Comparable xData = (Comparable) dataSeries.getXMath().fromDouble(xDataValueDouble);
            final Comparable yData = (Comparable) dataSeries.getYMath().fromDouble(yDataValueDouble);

            // Only xValue, yValue and xyCoordinate change here; the other fields keep what the
            // base update set.
            this.xValue = xData;
            this.yValue = yData;
        }

    }
}
