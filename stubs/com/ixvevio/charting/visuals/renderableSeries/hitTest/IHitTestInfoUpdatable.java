// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

public interface IHitTestInfoUpdatable extends ICleanable {
    IRenderableSeries getRenderableSeries();

    void update(HitTestInfo hitTestInfo, boolean interpolate);
}
