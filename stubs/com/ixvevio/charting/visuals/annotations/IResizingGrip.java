// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

/** The handle drawn at a point of a selected annotation, to drag the point by. */
public interface IResizingGrip {
    void onDraw(Canvas canvas, float x, float y);

    boolean isHit(float x, float y, float gripX, float gripY);
}
