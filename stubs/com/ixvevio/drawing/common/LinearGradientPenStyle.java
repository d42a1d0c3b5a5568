// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

public class LinearGradientPenStyle extends PenStyle {
    public final LinearGradientBrushStyle gradientStyle;

    public LinearGradientPenStyle(LinearGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.gradientStyle = gradientStyle;
    }

    @Override
    public int getColor() {
        return gradientStyle != null ? gradientStyle.getColor() : 0;
    }
}
