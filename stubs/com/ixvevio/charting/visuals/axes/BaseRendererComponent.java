// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.drawing.common.IDrawable;

/** A part of an axis that measures itself and draws. */
abstract class BaseRendererComponent implements IDrawable {
    private int measuredWidth;
    private int measuredHeight;

    protected final void setMeasuredDimensions(int width, int height) {
        measuredWidth = width;
        measuredHeight = height;
    }

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final int getMeasuredHeight() {
        return measuredHeight;
    }

    @Override
    public final void close() {
        dispose();
    }
}
