// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;

public class HorizontallyStackedSeriesRolloverTooltip extends StackedSeriesTooltip {
    public HorizontallyStackedSeriesRolloverTooltip(StackedSeriesInfo seriesInfo) {
        super(seriesInfo);
    }
}
