/*
 * Refines a band series' snapped hit result. Instead of reporting the nearest data point, it
 * interpolates both band edges at the touch position. Each edge has its own segment tester, which
 * finds the coordinate segment around the hit index. Only when both edges yield a segment are
 * xyCoordinate, xy1Coordinate and the x, y and y1 values overwritten. The base update always runs
 * first, so its result stands whenever the method returns early.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class LerpBandSeriesInfo extends BandSeriesInfo {
    /**
     * The testers are reused across calls. After a successful hitTest, their start and end points
     * hold the segment just found for that edge.
     */
    private final HitTestHelper.BandEdgeHitTester upperSegment = new HitTestHelper.BandEdgeHitTester();
    private final HitTestHelper.BandEdgeHitTester lowerSegment = new HitTestHelper.BandEdgeHitTester();

    public LerpBandSeriesInfo(BaseBandRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(final HitTestInfo hitInfo, final boolean snap) {
        super.update(hitInfo, snap);
        // Without snapping, the base class result is kept as it is.
        if (!snap)
            return;

        final IDataSeries dataSeries = (IXyyDataSeriesValues) renderableSeries.getDataSeries();
        final BandRenderPassData renderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), BandRenderPassData.class);

        // An empty hit, a missing band render pass or a missing data series leaves the base result
        // in place.
        if (hitInfo.isEmpty() || renderPassData == null || dataSeries == null)
            return;

        final boolean isDigitalLine = renderPassData.isDigitalLine;

        final PointF hitTestPoint = hitInfo.hitTestPoint;
        final float hitTestX = hitTestPoint.x;
        final float hitTestY = hitTestPoint.y;

        final FloatValues xCoords = renderPassData.xCoords;
        final FloatValues yCoords = renderPassData.yCoords;
        final FloatValues yCoordsValues = renderPassData.y1Coords;

        final int index = hitInfo.pointSeriesIndex;

        final boolean toppestHit = upperSegment.hitTest(xCoords, yCoords, index, hitTestX, hitTestY, renderPassData.closeGaps);
        // The second edge is tested against y1Coords, using the same x coordinates, index and gap
        // setting as the first.
        final boolean lowestHit = lowerSegment.hitTest(xCoords, yCoordsValues, index, hitTestX, hitTestY, renderPassData.closeGaps);

        // Both edges must resolve a segment; if either fails, nothing is interpolated.
        if (!toppestHit || !lowestHit)
            return;

        final float lerpedY1;
        final float lerpedY2;

        // For a digital line, each edge keeps the start y of its segment instead of interpolating
        // between the two ends.
        if (isDigitalLine) {
            lerpedY1 = (upperSegment.start.y);
            lerpedY2 = (lowerSegment.start.y);
        } else {
            // Linear interpolation at the touch x. For example, a segment from (10, 100) to (20,
            // 200) gives 150 at x 15.
            lerpedY1 = HitTestHelper.lerp(hitTestX, upperSegment.start.x, upperSegment.start.y, upperSegment.end.x, upperSegment.end.y);
            lerpedY2 = HitTestHelper.lerp(hitTestX, lowerSegment.start.x, lowerSegment.start.y, lowerSegment.end.x, lowerSegment.end.y);
        }

        // On a vertical chart the screen axes are swapped, so the interpolated value becomes the
        // screen x and the touch coordinate becomes the screen y.
        final float resultPointX = renderPassData.isVerticalChart() ? lerpedY1 : hitTestX;
        final float resultPointY = renderPassData.isVerticalChart() ? hitTestX : lerpedY1;
        final float resultPointX1 = renderPassData.isVerticalChart() ? lerpedY2 : hitTestX;
        final float resultPointY1 = renderPassData.isVerticalChart() ? hitTestX :  lerpedY2;

        xyCoordinate.set(resultPointX, resultPointY);
        xy1Coordinate.set(resultPointX1, resultPointY1);

        final ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();
        final ICoordinateCalculator yCoordinateCalculator = renderPassData.getYCoordinateCalculator();

        // Screen coordinates are mapped back to data values through the render pass calculators.
        // The series' own x and y math then converts them to the series' value types.
        final double xDataPoint = xCoordinateCalculator.getDataValue(hitTestX);
        final double yDataPoint = yCoordinateCalculator.getDataValue(lerpedY1);
        final double y1DataPoint = yCoordinateCalculator.getDataValue(lerpedY2);

        xValue = (Comparable) dataSeries.getXMath().fromDouble(xDataPoint);
        yValue = (Comparable) dataSeries.getYMath().fromDouble(yDataPoint);
        y1Value = (Comparable) dataSeries.getYMath().fromDouble(y1DataPoint);
    }
}
