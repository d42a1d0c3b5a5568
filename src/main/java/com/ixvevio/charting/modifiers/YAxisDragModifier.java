/*
 * Drag modifier for Y axes, built like the X version but without negating the drag distance and
 * with simpler clipping. A scale step moves one end of the range and then clips it to the axis's
 * visible range limit, when one is set, using the axis's limit mode. A pan scrolls with
 * ClipMode.None.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.RectF;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;

public class YAxisDragModifier extends AxisDragModifierBase
{
    @Override
    protected void applyScaleToRange(IRange newRange, float dX, float dY, boolean isMaxDirection, IAxis axis)
    {
        final IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();

        float delta = axis.isHorizontalAxis() ? dX : dY;

        if(isMaxDirection)
        {
            interactivityHelper.scrollInMaxDirection(newRange, delta);
        }
        else
        {
            interactivityHelper.scrollInMinDirection(newRange, delta);
        }

        IRange visibleRangeLimit = axis.getVisibleRangeLimit();
        // Without a limit the scaled range is kept unclipped.
        if(visibleRangeLimit != null)
        {
            newRange.clipTo(visibleRangeLimit, axis.getVisibleRangeLimitMode());
        }
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes()
    {
        return getYAxes();
    }

    @Override
    protected boolean getIsSecondHalf(float x, float y, RectF parentSurfaceRect, boolean isMaxDirection)
    {
        // Returns the opposite of the base result for the same point.
        return !super.getIsSecondHalf(x, y, parentSurfaceRect, isMaxDirection);
    }

    @Override
    protected void performPan(float dX, float dY, boolean isMaxDirection, IAxis axis)
    {
        axis.scroll(axis.isHorizontalAxis() ? dX : dY, ClipMode.None);
    }
}
