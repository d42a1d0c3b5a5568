// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;

public class StackedSeriesTooltip extends SeriesTooltipBase<StackedSeriesInfo> {
    public StackedSeriesTooltip(StackedSeriesInfo seriesInfo) {
        super(seriesInfo.getRenderableSeries().getContext(), seriesInfo);
    }
}
