/*
 * Supplies SplineXySeriesInfo so that spline series report values read from the curve.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

public class SplineXySeriesInfoProvider extends DefaultXySeriesInfoProvider {
	
	@Override
	protected SplineXySeriesInfo getSeriesInfoInternal() {
		return new SplineXySeriesInfo(this.renderableSeries);
	}
	
	
}
