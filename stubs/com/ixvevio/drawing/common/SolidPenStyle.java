// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

public class SolidPenStyle extends PenStyle {
    public static final SolidPenStyle DEFAULT_PEN_STYLE = new SolidPenStyle(0xFF000000, true, 1f, null);

    public final int color;

    public SolidPenStyle(int color, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
