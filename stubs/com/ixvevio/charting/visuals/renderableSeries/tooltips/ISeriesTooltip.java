// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;

/** The tooltip of a series, showing the values at a hit point. */
public interface ISeriesTooltip {
    IRenderableSeries getRenderableSeries();

    void update(HitTestInfo hitTestInfo, boolean interpolate);
}
