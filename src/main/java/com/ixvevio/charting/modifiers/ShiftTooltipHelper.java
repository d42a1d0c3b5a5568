/*
 * Moves a chart touch point by a pixel offset for tooltip placement, and finds the midpoint of two
 * touch points. shiftPoint either converts an explicit per-axis offset, or converts a single
 * distance and takes its signs from the placement's ordinal; in both cases the given point is
 * changed in place.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.utility.IDisplayMetricsTransformer;

public final class ShiftTooltipHelper
{
    public static PointF getMidpoint(float sourceX1, float sourceY1, float sourceX2, float sourceY2)
    {
        // Each axis is averaged separately, e.g. (0, 0) and (10, 4) give (5, 2).
        return new PointF((sourceX1 + sourceX2) / 2, (sourceY1 + sourceY2) / 2);
    }

    public static void shiftPoint(PointF point, IDisplayMetricsTransformer transformer, PointF offset, Placement placement, float offsetDp)
    {
        float xShift = 0;
        float yShift = 0;

        if (offset != null)
        {
            // An explicit offset wins, and the placement and offsetDp are then ignored.
            xShift = transformer.transformFromDeviceIndependentPixels(offset.x);
            yShift = transformer.transformFromDeviceIndependentPixels(offset.y);
        }
        else
        {
            float shift = transformer.transformFromDeviceIndependentPixels(offsetDp);

            // the shift direction is chosen by the placement's position in its enum
            switch (placement.ordinal())
            {
                // Ordinal 0 negates the distance and falls through into ordinal 2, so those two
                // move along x in opposite directions; ordinals 4 to 7 move diagonally. If the
                // transformer returns 100, ordinal 4 adds (-100, -100). Any ordinal above 7 leaves
                // both shifts at zero.
                case 0:
                    shift = -shift;
                case 2:
                    xShift = shift;
                    break;

                case 1:
                    yShift = -shift;
                    break;

                case 3:
                    yShift = shift;
                    break;

                case 4:
                    xShift = -shift;
                    yShift = -shift;
                    break;

                case 5:
                    xShift = shift;
                    yShift = -shift;
                    break;

                case 6:
                    xShift = -shift;
                    yShift = shift;
                    break;

                case 7:
                    xShift = shift;
                    yShift = shift;
                    break;
            }
        }

        point.x += xShift;
        point.y += yShift;
    }
}
