// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import android.graphics.PointF;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;

public interface IIxveVioSurfaceBase extends IView, IPublishMotionEvents, IInvalidatableElement, ISuspendable {
    IChartModifierSurface getModifierSurface();

    int getTheme();

    /** Moves the point from this surface's coordinates into the target's; whether it is within the target. */
    boolean translatePoint(PointF point, IHitTestable target);
}
