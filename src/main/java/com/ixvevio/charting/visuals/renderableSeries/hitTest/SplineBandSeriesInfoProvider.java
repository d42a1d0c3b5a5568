/*
 * Builds a new spline band series info for the attached series on every request.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

public class SplineBandSeriesInfoProvider extends DefaultBandSeriesInfoProvider {

	@Override
	protected BandSeriesInfo getSeriesInfoInternal() {
		return new SplineBandSeriesInfo(this.renderableSeries);
	}
}
