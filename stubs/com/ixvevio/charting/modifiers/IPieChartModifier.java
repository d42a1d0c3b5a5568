// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IChartResizeListener;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IPieChartModifier extends IChartModifierCore, IChartResizeListener {
    void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args);

    void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args);

    void onSegmentCollectionDrasticallyChanged();

    void onPieRenderSurfaceRendered(PieChartRenderedMessage message);
}
