/*
 * Hit-tests stacked mountains in 2D by passing HitTestHelper the gap and digital-line flags, this
 * point's prevSeriesYCoords entry and a reusable segment finder. Vertical charts use only the
 * data-bounds test.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;

public class StackedMountainHitProvider extends HitProviderBase<StackedMountainRenderPassData> {
	/**
	 * Kept as a field so that each 2D test reuses one finder.
	 */
	private final HitTestHelper.BandEdgeHitTester segmentFinder = new HitTestHelper.BandEdgeHitTester();

	public StackedMountainHitProvider() {
		super(StackedMountainRenderPassData.class);
	}

	@Override
	public void update2D(HitTestInfo info) {
		final int index = info.pointSeriesIndex;
		final boolean closeGaps = this.currentRenderPassData.closeGaps;
		final boolean isDigitalLine = this.currentRenderPassData.isDigitalLine;
		final float prevSeriesY = this.currentRenderPassData.prevSeriesYCoords.get(index);
		HitTestHelper.hitTest(info, this.currentRenderPassData, this.renderableSeries, closeGaps, isDigitalLine, prevSeriesY, this.segmentFinder);
	}

	@Override
	public void updateVertical(HitTestInfo info) {
		// Both flags take the same data-bounds result.
		info.isHit = info.isWithinDataBounds = HitTestHelper.hitTest(info.hitTestPoint, this.renderableSeries, currentRenderPassData);
	}

}
