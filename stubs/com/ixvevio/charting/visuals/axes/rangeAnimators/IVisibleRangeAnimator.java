// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IVisibleRangeAnimator extends IAttachable {
    void animate(IRange toRange, long animationDuration);

    void cancelAnimation();

    boolean isAnimating();
}
