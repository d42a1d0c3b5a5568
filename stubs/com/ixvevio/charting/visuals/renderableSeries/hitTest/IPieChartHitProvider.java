// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

public interface IPieChartHitProvider extends IAttachable {
    void update(PieHitTestInfo hitTestInfo, float x, float y);
}
