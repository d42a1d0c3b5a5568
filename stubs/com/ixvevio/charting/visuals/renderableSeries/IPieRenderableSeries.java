// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.core.observable.ObservableCollection;

/** A series of a pie chart: its segments. */
public interface IPieRenderableSeries extends IRenderableSeriesCore {
    ObservableCollection<IPieSegment> getSegmentsCollection();

    ObservableCollection<IPieSegment> getSelectedSegmentsCollection();

    boolean hasSegments();

    String getSeriesName();

    void setSeriesName(String seriesName);

    Context getContext();

    IPieDonutRenderPassData getCurrentRenderPassData();

    IPieSeriesInfoProvider getSeriesInfoProvider();

    void setSeriesInfoProvider(IPieSeriesInfoProvider seriesInfoProvider);

    void hitTest(PieHitTestInfo hitTestInfo, float x, float y);
}
