/*
 * Hit-tests stacked columns. In 2D charts it passes HitTestHelper the column pixel width and this
 * point's entry in prevSeriesYCoords.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;

public class StackedColumnHitProvider extends HitProviderBase<StackedColumnRenderPassData> {


	public StackedColumnHitProvider() {
		super(StackedColumnRenderPassData.class);
	}

	@Override
	public void update2D(HitTestInfo info) {
		final int index = info.pointSeriesIndex;
		final float width = this.currentRenderPassData.columnPixelWidth;
		// pointSeriesIndex must be a valid index into prevSeriesYCoords.
		final float prevSeriesY = this.currentRenderPassData.prevSeriesYCoords.get(index);
		HitTestHelper.hitTest(info, this.currentRenderPassData, width, prevSeriesY);
	}

	@Override
	public void updateVertical(HitTestInfo info) {
		info.isWithinDataBounds = HitTestHelper.hitTest(info.hitTestPoint, this.renderableSeries, currentRenderPassData);
		// Vertical charts pass half the column width and no previous-series value; the cast picks
		// the XSeriesRenderPassData overload.
		info.isHit = HitTestHelper.hitTest(info, (XSeriesRenderPassData) this.currentRenderPassData, currentRenderPassData.columnPixelWidth/2);

	}

}
