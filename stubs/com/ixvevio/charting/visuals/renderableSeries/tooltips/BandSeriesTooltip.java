// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;

public class BandSeriesTooltip extends SeriesTooltipBase<BandSeriesInfo> {
    public BandSeriesTooltip(Context context, BandSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected CharSequence buildTooltipText() {
        return (seriesInfo.seriesName != null ? seriesInfo.seriesName + "\n" : "")
                + "X: " + seriesInfo.xValue + "\nY: " + seriesInfo.yValue + "\nY1: " + seriesInfo.y1Value;
    }
}
