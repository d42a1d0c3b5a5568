// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

public class RadialGradientPenStyle extends PenStyle {
    public final RadialGradientBrushStyle gradientStyle;

    public RadialGradientPenStyle(RadialGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.gradientStyle = gradientStyle;
    }

    @Override
    public int getColor() {
        return gradientStyle != null ? gradientStyle.getColor() : 0;
    }
}
