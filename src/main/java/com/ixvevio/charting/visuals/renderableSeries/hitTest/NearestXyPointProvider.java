/*
 * Finds the nearest point of an X-Y series for hit testing. The X-only lookup comes from the base
 * class, and the 2D lookup here searches both pixel axes within the hit radius.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestXyPointProvider extends NearestXPointProviderBase<XyRenderPassData> {


  public NearestXyPointProvider() {
    super(XyRenderPassData.class);
  }

  @Override
  public void setNearestPoint2D(final HitTestInfo info, final float x, final float y, final float hitRadius) {
    final XyRenderPassData currentRenderPassData = this.currentRenderPassData;

    int index = HitTestHelper.findNearestIndex(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.isCoordinatesSortedAscending(), x, y, hitRadius);

    HitTestHelper.setHitResult(info, x, y, hitRadius, this.currentRenderPassData, index);
  }
}
