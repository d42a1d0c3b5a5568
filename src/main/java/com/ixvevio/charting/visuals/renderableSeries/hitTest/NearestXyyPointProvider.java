/*
 * Hit-tests a series with two Y lines that share one X array. It finds the nearest point on each
 * line separately, then keeps whichever is closer to the touch, so the result may sit on either
 * line.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestXyyPointProvider extends NearestXPointProviderBase<XyyRenderPassData> {

  public NearestXyyPointProvider() {
    super(XyyRenderPassData.class);
  }

  @Override
  public void setNearestPoint2D(final HitTestInfo info, final float x, final float y, final float hitRadius) {
    final XyyRenderPassData currentRenderPassData = this.currentRenderPassData;
    final FloatValues xCoords = currentRenderPassData.xCoords;
    final FloatValues yCoords = currentRenderPassData.yCoords;
    final FloatValues y1Coords = currentRenderPassData.y1Coords;
    final boolean isCoordinatesSortedAscending = currentRenderPassData.isCoordinatesSortedAscending();

    final int indexWithY = HitTestHelper.findNearestIndex(xCoords, yCoords, isCoordinatesSortedAscending, x, y, hitRadius);
    final int indexWithY1 = HitTestHelper.findNearestIndex(xCoords, y1Coords, isCoordinatesSortedAscending, x, y, hitRadius);
    // Compares the straight-line pixel distance from the touch to each candidate. The test is
    // strictly less-than, so a tie goes to the Y1 candidate. Example: distances 4 and 4 pick
    // indexWithY1.
    final int hitTestIndex = PointUtil.distance(x, y, xCoords.get(indexWithY), yCoords.get(indexWithY)) < PointUtil.distance(x, y, xCoords.get(indexWithY1),
        y1Coords.get(indexWithY1)) ? indexWithY : indexWithY1;

    HitTestHelper.setHitResult(info, x, y, hitRadius, this.currentRenderPassData, hitTestIndex);
  }
}
