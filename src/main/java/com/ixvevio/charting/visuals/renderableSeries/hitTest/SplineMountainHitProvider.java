/*
 * Hit-tests a spline mountain in 2D by reading the spline's height at the touch x, as the spline
 * line does. The filled band between that height and the zero line is the hit region. Vertical
 * charts fall back to the data-bounds test.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineMountainRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineMountainHitProvider extends HitProviderBase<SplineMountainRenderPassData> {
	private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
	private final HitTestHelper.BandEdgeHitTester segmentFinder = new HitTestHelper.BandEdgeHitTester();

	public SplineMountainHitProvider() {
		super(SplineMountainRenderPassData.class);
	}

	@Override
	public void update2D(HitTestInfo info) {
		// Screen coordinate of the baseline that the mountain fills to.
		final float zeroLineY = this.currentRenderPassData.zeroLineCoord;
		final PointF hitTestPoint = info.hitTestPoint;
		final float xHitPoint = hitTestPoint.x;
		final float yHitPoint = hitTestPoint.y;


		final FloatValues xValues = this.currentRenderPassData.xCoords;
		final FloatValues yValues = this.currentRenderPassData.yCoords;
		final int index = info.pointSeriesIndex;

		final HitTestHelper.BandEdgeHitTester segmentFinder = this.segmentFinder;

		if (segmentFinder.find(xValues, yValues, index, xHitPoint, yHitPoint, false)) {
			interpolator.start.set(segmentFinder.start);
			interpolator.end.set(segmentFinder.end);

			final int segmentIndex = segmentFinder.segmentIndex;

			interpolator.controlPoint1.set(currentRenderPassData.xaCoords.get(segmentIndex), currentRenderPassData.yaCoords.get(segmentIndex));
			interpolator.controlPoint2.set(currentRenderPassData.xbCoords.get(segmentIndex), currentRenderPassData.ybCoords.get(segmentIndex));

			final float yValue = interpolator.getY(xHitPoint);
			// Either end may be the smaller coordinate, so the branch orders the bounds. With the
			// curve at 40 and the zero line at 100, y from 40 to 100 inclusive hits; with the
			// curve at 120, y from 100 to 120 does.
			if (yValue < zeroLineY) {
				info.isHit = (yHitPoint >= yValue) && (yHitPoint <= zeroLineY);
			} else {
				info.isHit = (yHitPoint >= zeroLineY) && (yHitPoint <= yValue);
			}
			info.isWithinDataBounds = HitTestHelper.hitTest(info.hitTestPoint, this.renderableSeries, currentRenderPassData);
		}
	}

	@Override
	public void updateVertical(HitTestInfo info) {
		// There is no fill check in vertical charts; both flags take the data-bounds result.
		info.isHit = info.isWithinDataBounds = HitTestHelper.hitTest(info.hitTestPoint, this.renderableSeries, currentRenderPassData);
	}

}
