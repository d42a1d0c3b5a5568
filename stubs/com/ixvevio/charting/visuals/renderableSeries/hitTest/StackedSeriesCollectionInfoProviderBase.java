// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

public abstract class StackedSeriesCollectionInfoProviderBase extends SeriesInfoProviderBase<StackedSeriesCollectionBase<IStackedRenderableSeries>, StackedSeriesInfo> {
    @SuppressWarnings("unchecked")
    protected StackedSeriesCollectionInfoProviderBase() {
        super((Class<StackedSeriesCollectionBase<IStackedRenderableSeries>>) (Class<?>) StackedSeriesCollectionBase.class);
    }

    @Override
    protected StackedSeriesInfo getSeriesInfoInternal() {
        return new StackedSeriesInfo(renderableSeries);
    }
}
