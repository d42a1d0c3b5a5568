/*
 * Hit-tests bubble series points, using each point's z coordinate from the render pass data as the
 * bubble radius in pixels for both the circle test and the range check.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class BubbleHitProvider extends HitProviderBase<BubbleRenderPassData>
{
    public BubbleHitProvider()
    {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info)
    {
        final PointF pt = info.hitTestPoint;
        final float x = pt.x;
        final float y = pt.y;

        final int hitDataPointIndex = info.pointSeriesIndex;

        final float xCoord = currentRenderPassData.xCoords.get(hitDataPointIndex);
        final float yCoord = currentRenderPassData.yCoords.get(hitDataPointIndex);
        final float r = currentRenderPassData.zCoords.get(hitDataPointIndex);

        // The touch must be strictly inside the circle; e.g. a bubble at (100,100) with r=10
        // misses (106,108), since that point is exactly 10 away.
        info.isHit = PointUtil.distance(x, y, xCoord, yCoord) < r;
        info.isWithinDataBounds = HitTestHelper.isWithinRange(info, currentRenderPassData, r);
    }

    @Override
    public void updateVertical(HitTestInfo info)
    {
        final int hitDataPointIndex = info.pointSeriesIndex;

        final float r = currentRenderPassData.zCoords.get(hitDataPointIndex);

        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        // In vertical mode the hit depends only on the range check, widened by the bubble radius.
        info.isHit = HitTestHelper.isWithinRange(info, currentRenderPassData, r);
    }
}
