// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/** A gradient from startColor to endColor along (x0, y0) to (x1, y1), given as fractions of the filled area. */
public class LinearGradientBrushStyle extends BrushStyle {
    public final float x0, y0, x1, y1;
    public final int startColor, endColor;

    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int startColor, int endColor) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getColor() {
        return startColor;
    }

    @Override
    public boolean isVisible() {
        return (startColor >>> 24) != 0 || (endColor >>> 24) != 0;
    }

    @Override
    public void initPaint(Paint paint, int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(x1 + this.x0 * x2, y1 + this.y0 * y2, x1 + this.x1 * x2, y1 + this.y1 * y2,
                startColor, endColor, Shader.TileMode.CLAMP));
    }
}
