package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

/**
 * Clips a line segment to a rectangle, moving the endpoints in place; outcode bits are 1 left, 2
 * right, 4 below, 8 above.
 */
public final class CohenSutherlandLineClipper {
    public final RectF clipBounds;

    public CohenSutherlandLineClipper(RectF clipBounds) {
        this.clipBounds = clipBounds;
    }

    public CohenSutherlandLineClipper(Size clipBounds) {
        this(new RectF(0, 0, clipBounds.width, clipBounds.height));
    }

    /**
     * Mutates from and to; returns true if any part lies inside, including when nothing needed
     * clipping.
     */
    public final boolean clip(PointF from, PointF to) {
        byte out0 = computeRegionCode(from.x, from.y);
        byte out1 = computeRegionCode(to.x, to.y);

        return clipSegment(from, to, out0, out1);
    }

    private boolean clipSegment(PointF from, PointF to, byte out0, byte out1) {
        // Returns false for a rejected segment, true if the segment is (partly) inside the clip bounds
        boolean clipped = false;
        double p0x = from.x;
        double p0y = from.y;
        double p1x = to.x;
        double p1y = to.y;

        if ((out0 | out1) == 0) {
            return true;
        }

        while ((out0 | out1) != 0) {
            // Both endpoints outside on the same side, so the whole segment misses the window.
            if ((out0 & out1) != 0) {
                // Trivially rejected
                clipped = false;
                break;
            }

            // Clip whichever endpoint is outside first; the loop repeats until both codes are zero
            // or a shared side appears.
            byte outcode = (out0 != 0) ? out0 : out1;

            double x;
            double y;
            if ((outcode & 8) != 0) {
                // Point is above the clip window
                y = clipBounds.top;
                // The divisor is nonzero here because the endpoints straddle the top edge, so
                // their y values differ.
                x = p0x + (p1x - p0x) * (y - p0y) / (p1y - p0y);
            }
            else if ((outcode & 4) != 0) {
                // Point is below the clip window
                y = clipBounds.bottom;
                x = p0x + (p1x - p0x) * (y - p0y) / (p1y - p0y);
            }
            else if ((outcode & 2) != 0) {
                // Point is to the right of clip window
                x = clipBounds.right;
                y = p0y + (p1y - p0y) * (x - p0x) / (p1x - p0x);
            }
            else if ((outcode & 1) != 0) {
                // Point is to the left of clip window
                x = clipBounds.left;
                y = p0y + (p1y - p0y) * (x - p0x) / (p1x - p0x);
            }
            else {
                x = Double.NaN;
                y = Double.NaN;
            }

            // Recomputing the code after moving a point matters, since one clip can leave it
            // outside another edge.
            if (outcode == out0) {
                from.set((float)x, (float)y);
                out0 = computeRegionCode((float)x, (float)y);
            } else {
                to.set((float)x, (float)y);
                out1 = computeRegionCode((float)x, (float)y);
            }

            clipped = true;
        }

        return clipped;
    }

    final byte computeRegionCode(float x, float y) {
        byte code = 0;

        if (x < clipBounds.left) {
            // To the left of the window
            code |= 1;
        } else if ( x > clipBounds.right) {
            // To the right of the window
            code |= 2;
        }

        // Y grows downward, as in screen coordinates, so larger y than bottom is below.
        if (y > clipBounds.bottom) {
            // Below the window
            code |= 4;
        } else if (y < clipBounds.top) {
            // Above the window
            code |= 8;
        }

        return code;
    }
}
