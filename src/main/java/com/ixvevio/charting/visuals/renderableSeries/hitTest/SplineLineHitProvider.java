/*
 * Hit-tests a spline line in 2D. The segment finder picks the data segment near the touch, and the
 * interpolator rebuilds that segment's Bezier curve from the render pass's control-point arrays.
 * The touch is then compared with the curve's height at the touch x. Both helpers are fields
 * reused on every call.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SplineLineHitProvider extends HitProviderBase<SplineLineRenderPassData> {
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
    private final HitTestHelper.BandEdgeHitTester segmentFinder = new HitTestHelper.BandEdgeHitTester();

    public SplineLineHitProvider() {
        super(SplineLineRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        final PointF hitTestPoint = info.hitTestPoint;
        final float xHitPoint = hitTestPoint.x;
        final float yHitPoint = hitTestPoint.y;


        final FloatValues xValues = currentRenderPassData.xCoords;
        final FloatValues yValues = currentRenderPassData.yCoords;
        final int index = info.pointSeriesIndex;

        final HitTestHelper.BandEdgeHitTester segmentFinder = this.segmentFinder;

        // When no segment is found, info is left as it came in, isWithinDataBounds included.
        if (segmentFinder.find(xValues, yValues, index, xHitPoint, yHitPoint, false)) {

            interpolator.start.set(segmentFinder.start);
            interpolator.end.set(segmentFinder.end);

            final int segmentIndex = segmentFinder.segmentIndex;

            // Control points are stored per segment and indexed by segmentIndex.
            interpolator.controlPoint1.set(currentRenderPassData.xaCoords.get(segmentIndex), currentRenderPassData.yaCoords.get(segmentIndex));
            interpolator.controlPoint2.set(currentRenderPassData.xbCoords.get(segmentIndex), currentRenderPassData.ybCoords.get(segmentIndex));

            final float yValue = interpolator.getY(xHitPoint);

            // The curve is approximated by two straight pieces that meet at the curve point under
            // the touch. That point shares the touch's x, so each distance is at most the vertical
            // gap: a touch at (5, 12) with the curve at y 10 and radius 3 is a hit.
            final boolean hitLower = PointUtil.distanceFromLineSegment(xHitPoint, yHitPoint, segmentFinder.start.x, segmentFinder.start.y, xHitPoint, yValue) < info.hitTestRadius;
            final boolean hitHigher = PointUtil.distanceFromLineSegment(xHitPoint, yHitPoint, xHitPoint, yValue, segmentFinder.end.x, segmentFinder.end.y) < info.hitTestRadius;

            info.isHit = hitHigher || hitLower;
            info.isWithinDataBounds = HitTestHelper.hitTest(info.hitTestPoint, this.renderableSeries, currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        // Vertical charts skip the spline math, so isHit equals the plain data-bounds test.
        info.isHit = info.isWithinDataBounds = HitTestHelper.hitTest(info.hitTestPoint, this.renderableSeries, currentRenderPassData);
    }


}
