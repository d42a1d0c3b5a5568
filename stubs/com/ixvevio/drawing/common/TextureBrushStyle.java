// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class TextureBrushStyle extends BrushStyle {
    public final Bitmap texture;

    public TextureBrushStyle(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    public int getColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public boolean isVisible() {
        return texture != null;
    }

    @Override
    public void initPaint(Paint paint, int x1, int y1, int x2, int y2) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(texture != null ? new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null);
    }
}
