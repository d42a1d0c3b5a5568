// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;

public interface IPieSeriesTooltip {
    IPieRenderableSeries getRenderableSeries();

    void update(PieHitTestInfo hitTestInfo);
}
