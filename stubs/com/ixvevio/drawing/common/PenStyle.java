// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

/** How a line is stroked: anti-aliasing, thickness in pixels and an optional dash pattern. */
public abstract class PenStyle {
    public final boolean antiAliasing;
    public final float thickness;
    public final float[] strokeDashArray;

    protected PenStyle(boolean antiAliasing, float thickness, float[] strokeDashArray) {
        this.antiAliasing = antiAliasing;
        this.thickness = thickness;
        this.strokeDashArray = strokeDashArray;
    }

    public abstract int getColor();

    /** A pen with no thickness or a fully transparent color draws nothing. */
    public boolean isVisible() {
        return thickness > 0 && (getColor() >>> 24) != 0;
    }

    public void initPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(antiAliasing);
        paint.setStrokeWidth(thickness);
        paint.setColor(getColor());
        paint.setPathEffect(strokeDashArray != null && strokeDashArray.length >= 2 ? new DashPathEffect(strokeDashArray, 0) : null);
    }
}
