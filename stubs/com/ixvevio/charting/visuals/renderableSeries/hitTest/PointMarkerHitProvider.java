// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

/** Hits when the point is within the point marker (or the hit radius) of the nearest point. */
public class PointMarkerHitProvider extends HitProviderBase<XyRenderPassData> {
    public PointMarkerHitProvider() {
        super(XyRenderPassData.class);
    }

    private float radius(HitTestInfo info) {
        final IPointMarker marker = renderableSeries.getPointMarker();
        final float markerRadius = marker != null ? Math.max(marker.getWidth(), marker.getHeight()) / 2f : 0f;
        return Math.max(markerRadius, info.hitTestRadius);
    }

    @Override
    public void update2D(HitTestInfo info) {
        final int index = info.pointSeriesIndex;
        if (index < 0 || index >= currentRenderPassData.xCoords.size()) return;
        info.isHit = PointUtil.distance(info.hitTestPoint.x, info.hitTestPoint.y,
                currentRenderPassData.xCoords.get(index), currentRenderPassData.yCoords.get(index)) <= radius(info);
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = HitTestHelper.isWithinRange(info, currentRenderPassData, radius(info));
    }
}
