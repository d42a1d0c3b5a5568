package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class UniformHeatmapHitProvider extends HitProviderBase<UniformHeatmapRenderPassData> {

    public UniformHeatmapHitProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        // A data series index of -1 counts as a miss, so every heatmap cell, the first included, can
        // report a hit.
        final boolean hitTest = info.dataSeriesIndex != -1;
        info.isWithinDataBounds = hitTest;
        info.isHit = hitTest;
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        final boolean hitTest = info.dataSeriesIndex != -1;
        info.isWithinDataBounds = hitTest;
        info.isHit = hitTest;
    }

}
