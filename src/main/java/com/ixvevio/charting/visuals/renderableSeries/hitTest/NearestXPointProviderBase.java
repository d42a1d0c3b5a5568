/*
 * Supplies the nearest-point lookup along X for providers whose render pass data carries X pixel
 * coordinates. Subclasses add their own 2D lookup on top of it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class NearestXPointProviderBase<T extends XSeriesRenderPassData> extends
		NearestPointProviderBase<T> {

	protected NearestXPointProviderBase(final Class<T> renderPassDataType) {
		super(renderPassDataType);
	}

	@Override
	public void setNearestHorizontalPointResult(final HitTestInfo info, float x, float y) {
		final FloatValues xCoords = currentRenderPassData.xCoords;

		final int searchRangeStart = 0;
		final int searchRangeLength = xCoords.size();
		// Searches the whole xCoords buffer for the index whose pixel X is nearest to the touch X,
		// telling the search whether the coordinates ascend. The touch y plays no part in which
		// point is chosen.
		final int count = SciListUtil.instance().findIndex(xCoords.getItemsArray(), searchRangeStart, searchRangeLength, currentRenderPassData.isCoordinatesSortedAscending(), x, SearchMode.Nearest);

		final int index = count;

		HitTestHelper.setHitResult(info, x, y, 0, currentRenderPassData, index);
	}
}
