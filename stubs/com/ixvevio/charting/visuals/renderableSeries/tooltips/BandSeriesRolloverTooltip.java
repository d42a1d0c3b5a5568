// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;

public class BandSeriesRolloverTooltip extends BandSeriesTooltip {
    public BandSeriesRolloverTooltip(Context context, BandSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }
}
