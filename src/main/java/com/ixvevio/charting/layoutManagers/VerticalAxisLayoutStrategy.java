/*
 * Lays out vertical axes side by side across a horizontal span and sets each added axis to
 * vertical orientation. Each axis reports its own width plus left and right margins through its
 * AxisLayoutState; getRequiredAxisSize adds these three, and the two layout helpers step a running
 * x offset by that sum. Axes are placed in list order, moving either rightward or leftward from a
 * start offset.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public abstract class VerticalAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    @Override
    public void addAxis(final IAxis axis) {
        // The base class registers the axis first; the orientation is then set on it.
        super.addAxis(axis);
        // vertical orientation
        axis.setOrientation(1);

    }

    protected static int getRequiredAxisSize(final AxisLayoutState state) {
        return state.axisSize + state.additionalLeftSize + state.additionalRightSize;
    }

    /**
     * Example: with start offset 10, axisSize 40, left 5 and right 3, the axis gets x from 15 to
     * 55, and the next axis starts at 58.
     */
    protected static void layoutFromLeftToRight(int horizontalOffset, final int verticalOffset, final int verticalAxisSize, final List<IAxis> axes){
        for (int i = 0; i < axes.size(); i++)
        {
            final IAxis axis = axes.get(i);
            final AxisLayoutState axisState = axis.getAxisLayoutState();
            final int axisSize = axisState.axisSize;
            final int additionalLeftSize = axisState.additionalLeftSize;
            final int additionalRightSize = axisState.additionalRightSize;

            final int newOffset = horizontalOffset + axisSize + additionalLeftSize + additionalRightSize;

            axis.layoutArea(horizontalOffset + additionalLeftSize, verticalOffset, newOffset - additionalRightSize, verticalAxisSize);

            horizontalOffset = newOffset;
        }
    }

    /**
     * Example: with start offset 100 and the same sizes, newOffset is 52, the axis gets x from 57
     * to 97, and the next axis ends at 52.
     */
    protected static void layoutFromRightToLeft(int horizontalOffset, final int verticalOffset, final int verticalAxisSize, final List<IAxis> axes){
        for (int i = 0; i < axes.size(); i++)
        {
            final IAxis axis = axes.get(i);
            final AxisLayoutState axisState = axis.getAxisLayoutState();
            final int axisSize = axisState.axisSize;
            final int additionalLeftSize = axisState.additionalLeftSize;
            final int additionalRightSize = axisState.additionalRightSize;

            final int newOffset = horizontalOffset - axisSize - additionalLeftSize - additionalRightSize;

            axis.layoutArea(newOffset + additionalLeftSize, verticalOffset, horizontalOffset - additionalRightSize, verticalAxisSize);

            horizontalOffset = newOffset;
        }
    }

}
