// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/** Finds the point of a series nearest to a touch. */
public interface INearestPointProvider extends IAttachable {
    void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float hitTestRadius);

    void setNearestHorizontalPointResult(HitTestInfo hitTestInfo, float x, float y);
}
