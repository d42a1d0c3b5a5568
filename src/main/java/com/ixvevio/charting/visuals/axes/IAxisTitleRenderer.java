/*
 * Declares an axis title renderer with the same measure, client-rectangle layout and desired-size
 * members as the axis renderer, and the same core contracts.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;

public interface IAxisTitleRenderer extends IDrawable, IAxisRendererCore, IAxisLayoutChangeListener {
    void measure();
    void onLayout(IAssetManager2D assetManager, Rect clientRect);

    int getDesiredHeight();
    int getDesiredWidth();
}
