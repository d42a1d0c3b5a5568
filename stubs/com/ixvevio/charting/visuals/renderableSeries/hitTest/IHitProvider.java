// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/** Works out whether a series is hit at the point of a hit test info. */
public interface IHitProvider extends IAttachable {
    void update2D(HitTestInfo hitTestInfo);

    void updateVertical(HitTestInfo hitTestInfo);
}
