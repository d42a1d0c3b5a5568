/*
 * Decides whether a touch hits an impulse series, where each point is tested as a vertical segment
 * from its data coordinate to the zero line. update2D measures the touch's distance to that
 * segment at the index already chosen in the hit info. updateVertical only checks that the touch
 * lies inside the series' data bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.ImpulseRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class ImpulseHitProvider extends HitProviderBase<ImpulseRenderPassData>{
    public ImpulseHitProvider() {
        super(ImpulseRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo resultSeriesInfo) {
        final PointF hitTestPoint = resultSeriesInfo.hitTestPoint;
        final float hitX = hitTestPoint.x, hitY = hitTestPoint.y;

        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        // pointSeriesIndex must already index a valid entry of both coordinate arrays, because it
        // is used without a range check.
        final int pos = resultSeriesInfo.pointSeriesIndex;
        final float x = xCoords.get(pos), y = yCoords.get(pos),  zeroY = currentRenderPassData.zeroLineCoord;

        final float dx = x, dy1 = y, dy2 = zeroY;

        // The touch is a hit when its distance to the stem is at most half the stroke thickness
        // plus the hit radius. For example, a 4 px stroke and a 10 px radius accept touches up to
        // 12 px away.
        final boolean hit = PointUtil.distanceFromLineSegment(hitX, hitY, dx, dy1, dx, dy2) <= renderableSeries.getStrokeStyle().thickness / 2 + resultSeriesInfo.hitTestRadius;
        resultSeriesInfo.isHit = hit;
        // Bounds are computed apart from isHit, so a touch can be a hit while outside the data
        // bounds, or the reverse.
        resultSeriesInfo.isWithinDataBounds = HitTestHelper.isWithinDataBounds(resultSeriesInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }

    @Override
    public void updateVertical(HitTestInfo resultSeriesInfo) {
        final boolean isWithinDataBounds = HitTestHelper.isWithinDataBounds(resultSeriesInfo.hitTestPoint, renderableSeries, currentRenderPassData);

        // In vertical mode, lying inside the data bounds is what counts as a hit.
        resultSeriesInfo.isHit = isWithinDataBounds;
        resultSeriesInfo.isWithinDataBounds = isWithinDataBounds;
    }
}
