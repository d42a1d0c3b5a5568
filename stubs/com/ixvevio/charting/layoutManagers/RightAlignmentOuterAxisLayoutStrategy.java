// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

/** Axes right of the series area, placed from its edge outwards. */
public class RightAlignmentOuterAxisLayoutStrategy extends VerticalAxisLayoutStrategy {
    @Override
    public void measureAxes(int desiredWidth, int desiredHeight, ChartLayoutState chartLayoutState) {
        int size = 0;
        for (int i = 0; i < axes.size(); i++) size += getRequiredAxisSize(axes.get(i).getAxisLayoutState());
        chartLayoutState.rightOuterAreaSize = size;
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        layoutFromLeftToRight(left, top, bottom, axes);
    }
}
