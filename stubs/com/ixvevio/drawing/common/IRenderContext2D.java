// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

import android.graphics.Canvas;

import com.ixvevio.core.common.Action1;

public interface IRenderContext2D {
    int getViewportWidth();

    int getViewportHeight();

    void drawTexture(ITexture2D texture, float x, float y, float width, float height);

    void drawCanvasTexture(ICanvasTexture2D texture, Action1<Canvas> drawAction);
}
