// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.Paint;

public class SolidBrushStyle extends BrushStyle {
    public final int color;

    public SolidBrushStyle(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isVisible() {
        return (color >>> 24) != 0;
    }

    @Override
    public void initPaint(Paint paint, int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(color);
    }
}
