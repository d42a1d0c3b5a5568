/*
 * Drag modifier for X axes: dragging one end of an axis scales it by moving that end, and a pan
 * scrolls the whole axis. After a scale step the range can be clipped against a chosen target
 * range, with clipModeX deciding whether the dragged end is pulled back and whether the drag turns
 * into a stretch. Axes whose AutoRange is Always are scaled without clipping.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;

public class XAxisDragModifier extends AxisDragModifierBase
{
    private ClipMode clipModeX = ClipMode.ClipAtExtents;
    private ClipModeTarget clipModeTargetX = ClipModeTarget.MaximumRange;

    @Override
    protected void applyScaleToRange(IRange newRange, float dX, float dY, boolean isMaxDirection, IAxis axis)
    {
        final IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();

        // The drag distance is negated, taking dX for a horizontal axis and dY for a vertical one.
        final float delta = axis.isHorizontalAxis() ? -dX : -dY;

        if (isMaxDirection)
        {
            interactivityHelper.scrollInMaxDirection(newRange, delta);
        }
        else
        {
            interactivityHelper.scrollInMinDirection(newRange, delta);
        }

        if (axis.getAutoRange() != AutoRange.Always)
        {
            final IRange clipTo;

            // the range to clip to is chosen by the target's position in its enum
            switch (this.clipModeTargetX.ordinal())
            {
                // Ordinal 1 clips to the data range, ordinal 2 to the visible range limit, and any
                // other ordinal to the maximum range.
                case 1:
                    clipTo = axis.getDataRange();
                    break;
                case 2:
                    clipTo = axis.getVisibleRangeLimit();
                    break;
                default:
                    clipTo = axis.getMaximumRange();
                    break;
            }

            final IRange visibleRange = axis.getVisibleRange();

            if (this.clipModeX != ClipMode.None)
            {
                // A copy is clipped, so newRange still holds the unclipped result and each end can
                // be compared against it.
                final IRange requestedRange = RangeFactory.clone(newRange);

                requestedRange.clipTo(clipTo);

                final boolean isMinClipped = requestedRange.getMin().compareTo(newRange.getMin()) != 0;
                final boolean isMaxClipped = requestedRange.getMax().compareTo(newRange.getMax()) != 0;

                // Only the dragged end is checked. For a min-direction drag where newRange is
                // [-10, 50] and clipping moves the min to 0, ClipAtExtents gives [0, 50],
                // ClipAtMax keeps [-10, 50], and StretchAtExtents drops the scale and instead
                // moves the max end of the current visible range by the same delta.
                if (!isMaxDirection)
                {
                    if (isMinClipped)
                    {
                        if (this.clipModeX != ClipMode.ClipAtMax)
                        {
                            newRange.setMin(requestedRange.getMin());
                        }

                        if (this.clipModeX == ClipMode.StretchAtExtents)
                        {
                            newRange.set(visibleRange);
                            interactivityHelper.scrollInMaxDirection(newRange, delta);
                        }
                    }
                }
                else
                {
                    if (isMaxClipped)
                    {
                        if (this.clipModeX != ClipMode.ClipAtMin)
                        {
                            newRange.setMax(requestedRange.getMax());
                        }

                        if (this.clipModeX == ClipMode.StretchAtExtents)
                        {
                            newRange.set(visibleRange);
                            interactivityHelper.scrollInMinDirection(newRange, delta);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes()
    {
        return getXAxes();
    }

    public final ClipModeTarget getClipModeTargetX()
    {
        return clipModeTargetX;
    }

    public final ClipMode getClipModeX()
    {
        return this.clipModeX;
    }

    @Override
    protected void performPan(float dX, float dY, boolean isMaxDirection, IAxis axis)
    {
        // Panning hands clipModeX to the axis; clipModeTargetX is used only by the scale path
        // above.
        axis.scroll(axis.isHorizontalAxis() ? -dX : -dY, clipModeX);
    }

    public final void setClipModeTargetX(ClipModeTarget clipModeTargetX)
    {
        this.clipModeTargetX = clipModeTargetX;
    }

    public final void setClipModeX(ClipMode clipModeX)
    {
        this.clipModeX = clipModeX;
    }
}
