// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.FloatValues;

/** The pixel coordinates of an axis's ticks. */
public final class TickCoordinates {
    private final FloatValues majorTickCoordinates = new FloatValues();
    private final FloatValues minorTickCoordinates = new FloatValues();

    public FloatValues getMajorTickCoordinates() {
        return majorTickCoordinates;
    }

    public FloatValues getMinorTickCoordinates() {
        return minorTickCoordinates;
    }
}
