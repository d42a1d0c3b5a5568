/*
 * Hit-tests a mountain series. 2D tests are passed to the shared mountain helper together with the
 * render pass's gap, digital-line and zero-line settings and a reused segment tester. Vertical
 * tests only check data bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class MountainHitProvider extends HitProviderBase<MountainRenderPassData> {

    /**
     * One tester per provider is passed to the helper on every 2D test.
     */
    private final HitTestHelper.BandEdgeHitTester segment = new HitTestHelper.BandEdgeHitTester();

    public MountainHitProvider()
    {
        super(MountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo resultSeriesInfo) {
        final XyRenderPassData renderPassData = currentRenderPassData;
        // The casts cannot fail, because currentRenderPassData is already declared as
        // MountainRenderPassData.
        HitTestHelper.updateMountainHit(resultSeriesInfo, renderPassData, renderableSeries, ((MountainRenderPassData)renderPassData).closeGaps, ((MountainRenderPassData)renderPassData).isDigitalLine, ((MountainRenderPassData)renderPassData).zeroLineCoord, segment);
    }

    @Override
    public void updateVertical(HitTestInfo resultSeriesInfo) {
        final boolean isWithinDataBounds = HitTestHelper.isWithinDataBounds(resultSeriesInfo.hitTestPoint, renderableSeries, currentRenderPassData);

        // Within data bounds is reported as both the hit and the bounds flag.
        resultSeriesInfo.isHit = isWithinDataBounds;
        resultSeriesInfo.isWithinDataBounds = isWithinDataBounds;
    }
}
