/*
 * Fills band series info for a spline band with the values under the touch, read from the drawn
 * curves rather than the stored points. After the base update, and only when dependent data is
 * requested and a hit point, spline render data and a data series all exist, it finds the segment
 * near the hit index on each edge and evaluates both Bezier curves at the touch X. It stores the
 * two pixel points, then converts them back to X, Y and Y1 data values through the axis
 * calculators and the series' math.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class SplineBandSeriesInfo extends BandSeriesInfo {

	private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

	private final HitTestHelper.BandEdgeHitTester firstSegmentSearch = new HitTestHelper.BandEdgeHitTester();
	private final HitTestHelper.BandEdgeHitTester secondSegmentSearch = new HitTestHelper.BandEdgeHitTester();

	public SplineBandSeriesInfo(final BaseBandRenderableSeries renderableSeries) {
		super(renderableSeries);
	}

	@Override
	public void update(final HitTestInfo hitTestInfo, final boolean checkDependentData) {
		super.update(hitTestInfo, checkDependentData);

		// Callers passing false get only the fields set by the base class.
		if (!checkDependentData) {
			return;
		}

		final IDataSeries dataSeries = (IXyyDataSeriesValues) this.renderableSeries.getDataSeries();

		final SplineBandRenderPassData renderPassData = Guard.as(this.renderableSeries.getCurrentRenderPassData(), SplineBandRenderPassData.class);

		if (!hitTestInfo.isEmpty() && renderPassData != null && dataSeries != null) {
			final PointF hitTestPoint = hitTestInfo.hitTestPoint;

			final float x = hitTestPoint.x;
			final float y = hitTestPoint.y;

			final FloatValues xCoords = renderPassData.xCoords;
			final FloatValues yCoords = renderPassData.yCoords;
			final FloatValues y1Coords = renderPassData.y1Coords;

			final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

			// Both searches start at the point index from the earlier hit test. If either fails,
			// the coordinates and values keep their earlier contents.
			final boolean found1 = this.firstSegmentSearch.findSegment(xCoords, yCoords, pointSeriesIndex, x, y, false);
			final boolean found2 = this.secondSegmentSearch.findSegment(xCoords, y1Coords, pointSeriesIndex, x, y, false);

			if (found1 && found2) {
				this.interpolator.start.set(this.firstSegmentSearch.start);
				this.interpolator.end.set(this.firstSegmentSearch.end);

				final int index1 = this.firstSegmentSearch.segmentIndex;

				this.interpolator.controlPoint1.set(renderPassData.xaCoords.get(index1), renderPassData.yaCoords.get(index1));
				this.interpolator.controlPoint2.set(renderPassData.xbCoords.get(index1), renderPassData.ybCoords.get(index1));

				final float valueY0 = this.interpolator.getY(x);

				// A NaN means the curve gives no value at this X. Both early returns come before
				// any field is written, so everything from the previous update stays.
				if (Float.isNaN(valueY0)) {
					return;
				}

				this.interpolator.start.set(this.secondSegmentSearch.start);
				this.interpolator.end.set(this.secondSegmentSearch.end);

				final int index2 = this.secondSegmentSearch.segmentIndex;

				this.interpolator.controlPoint1.set(renderPassData.xa1Coords.get(index2), renderPassData.ya1Coords.get(index2));
				this.interpolator.controlPoint2.set(renderPassData.xb1Coords.get(index2), renderPassData.yb1Coords.get(index2));

				final float valueY1 = this.interpolator.getY(x);
				
				if (Float.isNaN(valueY1)) {
					return;
				}

				final boolean isVerticalChart = renderPassData.isVerticalChart();

				// On a vertical chart each pair is stored in swapped order, with the curve value
				// first and the touch x second.
				if (isVerticalChart) {
					this.xyCoordinate.set(valueY0, x);
					this.xy1Coordinate.set(valueY1, x); 
				} else {
					this.xyCoordinate.set(x, valueY0);
					this.xy1Coordinate.set(x, valueY1);
				}

				final ICoordinateCalculator xCalc = renderPassData.getXCoordinateCalculator();
				final ICoordinateCalculator yCalc = renderPassData.getYCoordinateCalculator();

				// The touch X and both curve pixels are turned into data-space doubles, which the
				// series' X and Y math objects then convert to its own value types.
				final double dataXValue = xCalc.getDataValue(x);
				final double dataY0Value = yCalc.getDataValue(valueY0);
				final double dataY1Value = yCalc.getDataValue(valueY1);

				this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(dataXValue);

				this.yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(dataY0Value);
				this.y1Value = (Comparable<?>) dataSeries.getYMath().fromDouble(dataY1Value);
			}
		}
	}
}
