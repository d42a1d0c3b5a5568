// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.observable.ObservableCollection;

/** A group of stacked series that is hit-tested as one series. */
public abstract class StackedSeriesCollectionBase<T extends IStackedRenderableSeries> extends XyRenderableSeriesBase {
    private final ObservableCollection<T> seriesCollection = new ObservableCollection<>();

    protected StackedSeriesCollectionBase(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final ObservableCollection<T> getSeriesCollection() {
        return seriesCollection;
    }
}
