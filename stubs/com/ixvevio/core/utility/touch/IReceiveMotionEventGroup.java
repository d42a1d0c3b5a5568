// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.touch;

import android.graphics.PointF;

import com.ixvevio.core.framework.IHitTestable;

public interface IReceiveMotionEventGroup extends IReceiveMotionEvents {
    String getMotionEventGroup();

    IHitTestable getEventsSource();

    boolean getPointRelativeTo(PointF point, IHitTestable relativeTo);
}
