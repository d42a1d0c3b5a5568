// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

/** The sizes an axis asks for when it is laid out. */
public final class AxisLayoutState {
    public int axisSize;
    public int additionalLeftSize;
    public int additionalRightSize;
    public int additionalTopSize;
    public int additionalBottomSize;

    public void clear() {
        axisSize = additionalLeftSize = additionalRightSize = additionalTopSize = additionalBottomSize = 0;
    }
}
