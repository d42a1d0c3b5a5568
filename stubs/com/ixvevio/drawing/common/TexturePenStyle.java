// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

public class TexturePenStyle extends PenStyle {
    public final TextureBrushStyle textureBrushStyle;

    public TexturePenStyle(TextureBrushStyle textureBrushStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.textureBrushStyle = textureBrushStyle;
    }

    @Override
    public int getColor() {
        return textureBrushStyle != null ? textureBrushStyle.getColor() : 0;
    }
}
