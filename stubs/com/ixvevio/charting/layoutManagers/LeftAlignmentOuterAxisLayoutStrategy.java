// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

/** Axes left of the series area, placed from its edge outwards. */
public class LeftAlignmentOuterAxisLayoutStrategy extends VerticalAxisLayoutStrategy {
    @Override
    public void measureAxes(int desiredWidth, int desiredHeight, ChartLayoutState chartLayoutState) {
        int size = 0;
        for (int i = 0; i < axes.size(); i++) size += getRequiredAxisSize(axes.get(i).getAxisLayoutState());
        chartLayoutState.leftOuterAreaSize = size;
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        layoutFromRightToLeft(right, top, bottom, axes);
    }
}
