// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/** A radial gradient centred at (centerX, centerY) with radii given as fractions of the filled area. */
public class RadialGradientBrushStyle extends BrushStyle {
    public final float centerX, centerY, radiusX, radiusY;
    public final int startColor, endColor;

    public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int startColor, int endColor) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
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
        final float radius = Math.max(radiusX * x2, radiusY * y2);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(radius > 0 ? new RadialGradient(x1 + centerX * x2, y1 + centerY * y2, radius, startColor, endColor, Shader.TileMode.CLAMP) : null);
    }
}
