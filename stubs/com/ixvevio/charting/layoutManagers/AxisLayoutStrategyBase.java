// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.ArrayList;
import java.util.List;

/** Measures and places the axes of one side of a chart. */
public abstract class AxisLayoutStrategyBase {
    protected final List<IAxis> axes = new ArrayList<>();

    public void addAxis(IAxis axis) {
        axes.add(axis);
    }

    public void removeAxis(IAxis axis) {
        axes.remove(axis);
    }

    public void clearAxes() {
        axes.clear();
    }

    /** Adds the size these axes need to the layout state. */
    public abstract void measureAxes(int desiredWidth, int desiredHeight, ChartLayoutState chartLayoutState);

    /** Places the axes within the given area. */
    public abstract void layoutAxes(int left, int top, int right, int bottom);
}
