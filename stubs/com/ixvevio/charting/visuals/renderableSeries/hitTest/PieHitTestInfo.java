// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.core.framework.ICleanable;

/** The segment of a pie hit at a point. */
public class PieHitTestInfo implements ICleanable {
    public final PointF hitTestPoint = new PointF();
    public int segmentIndex = -1;
    public boolean isHit;

    public PieHitTestInfo() {
        clear();
    }

    @Override
    public void clear() {
        hitTestPoint.set(Float.NaN, Float.NaN);
        segmentIndex = -1;
        isHit = false;
    }

    public final boolean isEmpty() {
        return segmentIndex == -1;
    }

    public void set(float x, float y, int segmentIndex) {
        hitTestPoint.set(x, y);
        this.segmentIndex = segmentIndex;
    }
}
