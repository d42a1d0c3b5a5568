/*
 * Finds the nearest OHLC bar through the shared helper, matching the touch against each bar's x
 * and close coordinates. The index the helper returns is recorded as the result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class NearestOhlcPointProvider extends NearestXPointProviderBase<OhlcRenderPassData> {
    public NearestOhlcPointProvider() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float r) {
        final OhlcRenderPassData currentRenderPassData = this.currentRenderPassData;

        // Only close coordinates are passed, so open, high and low play no part in which bar is
        // chosen.
        final int nearestOhlcIndex = HitTestHelper.findNearestOhlcIndex(currentRenderPassData.xCoords, currentRenderPassData.closeCoords, currentRenderPassData.isCoordinatesSortedAscending(), x, y, r);

        HitTestHelper.setNearestPointResult(hitTestInfo, x, y, r, currentRenderPassData, nearestOhlcIndex);
    }
}
