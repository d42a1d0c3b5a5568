// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.Paint;

/** How an area is filled. */
public abstract class BrushStyle {
    public abstract int getColor();

    public abstract boolean isVisible();

    /** Sets up the paint to fill the area from (x1, y1) spanning to (x2, y2). */
    public abstract void initPaint(Paint paint, int x1, int y1, int x2, int y2);
}
