/*
 * Decides whether a touch lies inside a band whose two edges are Bezier splines sharing one X
 * array. update2D finds the curve segment on each edge near the point index found earlier,
 * evaluates each segment at the touch X, and reports a hit when the touch Y lies between the two
 * values. updateVertical only tests data bounds. One interpolator serves both edges, so its start,
 * end and control points are all reset before each evaluation.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineBandHitProvider extends HitProviderBase<SplineBandRenderPassData> {

	private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

	private final HitTestHelper.BandEdgeHitTester firstSegmentSearch = new HitTestHelper.BandEdgeHitTester();
	private final HitTestHelper.BandEdgeHitTester secondSegmentSearch = new HitTestHelper.BandEdgeHitTester();

	public SplineBandHitProvider() {
		super(SplineBandRenderPassData.class);
	}

	@Override
	public void update2D(final HitTestInfo hitTestInfo) {
		final PointF hitTestPoint = hitTestInfo.hitTestPoint;

		final float x = hitTestPoint.x;
		final float y = hitTestPoint.y;
		
		final FloatValues xCoords = currentRenderPassData.xCoords;
		final FloatValues yCoords = currentRenderPassData.yCoords;
		final FloatValues y1Coords = currentRenderPassData.y1Coords;

		final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

		// Both searches start from the point index already on the hit info, so a nearest-point
		// lookup must run first. If either edge has no segment there, isHit and isWithinDataBounds
		// are left unchanged.
		final boolean found1 = this.firstSegmentSearch.findSegment(xCoords, yCoords, pointSeriesIndex, x, y, false);
		final boolean found2 = this.secondSegmentSearch.findSegment(xCoords, y1Coords, pointSeriesIndex, x, y, false);

		if (found1 && found2) {
			this.interpolator.start.set(this.firstSegmentSearch.start);
			this.interpolator.end.set(this.firstSegmentSearch.end);

			final int index1 = this.firstSegmentSearch.segmentIndex;

			// The Y edge takes its control points from the xa/ya and xb/yb arrays at its segment
			// index, while the Y1 edge uses the arrays with a 1 suffix.
			this.interpolator.controlPoint1.set(this.currentRenderPassData.xaCoords.get(index1), this.currentRenderPassData.yaCoords.get(index1));
			this.interpolator.controlPoint2.set(this.currentRenderPassData.xbCoords.get(index1),
					this.currentRenderPassData.ybCoords.get(index1));

			final float y0 = this.interpolator.getY(x);

			this.interpolator.start.set(this.secondSegmentSearch.start);
			this.interpolator.end.set(this.secondSegmentSearch.end);

			final int index2 = this.secondSegmentSearch.segmentIndex;

			this.interpolator.controlPoint1.set(this.currentRenderPassData.xa1Coords.get(index2), this.currentRenderPassData.ya1Coords.get(index2));
			this.interpolator.controlPoint2.set(this.currentRenderPassData.xb1Coords.get(index2),
					this.currentRenderPassData.yb1Coords.get(index2));

			final float y1 = this.interpolator.getY(x);

			// The edges may cross, so the two curve values are ordered first, and both bounds are
			// inclusive. Example: y0 120 and y1 80 test 80 <= y <= 120.
			if (y0 < y1) {
				hitTestInfo.isHit = y >= y0 && y <= y1;
			} else {
				hitTestInfo.isHit = y >= y1 && y <= y0;
			}

			hitTestInfo.isWithinDataBounds = HitTestHelper.isWithinDataBounds(hitTestInfo.hitTestPoint, this.renderableSeries,
					this.currentRenderPassData);
		}
	}

	@Override
	public void updateVertical(final HitTestInfo hitTestInfo) {
		hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = HitTestHelper.isWithinDataBounds(hitTestInfo.hitTestPoint, this.renderableSeries,
				this.currentRenderPassData);
	}

}
