// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

/** The major and minor tick values of an axis, and the order in which labels give way when they overlap. */
public final class AxisTicks {
    private final DoubleValues majorTicks = new DoubleValues();
    private final DoubleValues minorTicks = new DoubleValues();
    private final IntegerValues cullingPriorities = new IntegerValues();

    public DoubleValues getMajorTicks() {
        return majorTicks;
    }

    public DoubleValues getMinorTicks() {
        return minorTicks;
    }

    public IntegerValues getCullingPriorities() {
        return cullingPriorities;
    }

    public void clear() {
        majorTicks.clear();
        minorTicks.clear();
        cullingPriorities.clear();
    }
}
