/*
 * Resolves the nearest point with the inherited horizontal search, which is given only the touch's
 * x and y. The radius is then stored on the result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestHorizontalPointProvider extends NearestXPointProviderBase<XyRenderPassData> {

    public NearestHorizontalPointProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float r) {
        setNearestHorizontalPointResult(hitTestInfo, x, y);
        // The radius is written after the search call and does not affect which point is found.
        hitTestInfo.hitTestRadius = r;
    }
}
