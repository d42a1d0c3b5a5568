/*
 * When snapping is on, moves a line series' hit result onto the line itself. It finds the rendered
 * segment around the hit index, interpolates the line at the touch's x coordinate, and replaces
 * the snapped point with that position and its data values. If the segment can't be resolved, or
 * the render pass or data series is missing, the result of the base update is kept.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class LerpXySeriesInfo extends XySeriesInfo<XyRenderableSeriesBase> {
    /**
     * The tester is reused across calls. After a successful hitTest, its start and end hold the
     * segment around the touch.
     */
    private final HitTestHelper.BandEdgeHitTester segment = new HitTestHelper.BandEdgeHitTester();

    public LerpXySeriesInfo(XyRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(HitTestInfo hitInfo, boolean snap) {
        super.update(hitInfo, snap);
        // Without snapping, the base class result stands.
        if (!snap)
            return;

        final IDataSeries dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        final LineRenderPassData renderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), LineRenderPassData.class);

        // An empty hit, a render pass that isn't a line pass, or a missing data series stops here
        // with the base result intact.
        if (hitInfo.isEmpty() || renderPassData == null || dataSeries == null)
            return;

        final boolean isDigitalLine = renderPassData.isDigitalLine;

        final PointF hitTestPoint = hitInfo.hitTestPoint;
        final float hitTestX = hitTestPoint.x;
        final float hitTestY = hitTestPoint.y;

        final FloatValues xCoords = renderPassData.xCoords;
        final FloatValues yCoords = renderPassData.yCoords;

        final int index = hitInfo.pointSeriesIndex;

        // The base result is kept when the tester finds no segment for this index and touch.
        if (!segment.hitTest(xCoords, yCoords, index, hitTestX, hitTestY, renderPassData.closeGaps))
            return;

        final float lerpedY;
        // A digital line takes the start y of the segment instead of interpolating. Otherwise, for
        // example, a segment from (0, 40) to (8, 80) gives 60 at x 4.
        if (isDigitalLine) {
            lerpedY = (segment.start.y);
        }
        else
            lerpedY = HitTestHelper.lerp(hitTestX, segment.start.x, segment.start.y, segment.end.x, segment.end.y);

        // On a vertical chart the axes are swapped on screen, so the interpolated value is placed
        // on screen x.
        final float resultPointX = renderPassData.isVerticalChart() ? lerpedY : hitTestX;
        final float resultPointY = renderPassData.isVerticalChart() ? hitTestX : lerpedY;

        xyCoordinate.set(resultPointX, resultPointY);

        final ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();
        final ICoordinateCalculator yCoordinateCalculator = renderPassData.getYCoordinateCalculator();

        // Screen positions are turned back into data values and then into the series' own x and y
        // types.
        final double xDataPoint = xCoordinateCalculator.getDataValue(hitTestX);
        final double yDataPoint = yCoordinateCalculator.getDataValue(lerpedY);

        xValue = (Comparable) dataSeries.getXMath().fromDouble(xDataPoint);
        yValue = (Comparable) dataSeries.getYMath().fromDouble(yDataPoint);
    }
}
