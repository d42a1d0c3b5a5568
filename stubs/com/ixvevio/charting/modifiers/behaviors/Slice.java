// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

/** A vertical slice through the chart at a point, as a slice behavior keeps it. */
public class Slice {
    public final PointF xyCoordinate = new PointF();
    private final VerticalSliceBehaviorBase<?> owner;

    public Slice(VerticalSliceBehaviorBase<?> owner) {
        this.owner = owner;
    }

    public final VerticalSliceBehaviorBase<?> getOwner() {
        return owner;
    }
}
