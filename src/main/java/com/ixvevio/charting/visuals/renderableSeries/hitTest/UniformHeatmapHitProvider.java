package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class UniformHeatmapHitProvider extends HitProviderBase<UniformHeatmapRenderPassData> {

    public UniformHeatmapHitProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        // A data series index of 0 counts as a miss, so the first heatmap cell can never report a
        // hit.
        final boolean hitTest = info.dataSeriesIndex != 0;
        info.isWithinDataBounds = hitTest;
        info.isHit = hitTest;
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        final boolean hitTest = info.dataSeriesIndex != 0;
        info.isWithinDataBounds = hitTest;
        info.isHit = hitTest;
    }

}
