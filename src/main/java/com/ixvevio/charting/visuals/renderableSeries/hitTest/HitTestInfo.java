/*
 * Carries one hit-test request and its result: the touch point and radius, the matched point and
 * data indexes, and flags that hit providers set. clear resets every field to NaN, -1, false or
 * null and marks the object empty. set fills the request fields only.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

public class HitTestInfo implements ICleanable
{
    /**
     * True after clear, and after set when both indexes are -1.
     */
    private boolean empty;

    public final PointF hitTestPoint;
    public float hitTestRadius;

    public int pointSeriesIndex;
    public int dataSeriesIndex;

    public boolean isWithinDataBounds;
    public boolean isHit;

    public IRenderableSeries hitRenderableSeries;

    public HitTestInfo()
    {
        hitTestPoint = new PointF();
    }

    @Override
    public void clear()
    {
        empty = true;

        hitTestPoint.set(Float.NaN, Float.NaN);
        hitTestRadius = Float.NaN;
        pointSeriesIndex = -1;
        dataSeriesIndex = -1;

        isWithinDataBounds = false;
        isHit = false;

        hitRenderableSeries = null;
    }

    public final boolean isEmpty()
    {
        return empty;
    }

    public void set(float x, float y, float rad, int dsIndex, int psIndex)
    {
        hitTestPoint.set(x, y);
        hitTestRadius = rad;
        dataSeriesIndex = dsIndex;
        pointSeriesIndex = psIndex;
        // The object is empty only when both indexes are -1; e.g. set(x, y, r, -1, 3) is not
        // empty. set leaves isHit, isWithinDataBounds and hitRenderableSeries as they were, so
        // they keep earlier values unless clear ran first.
        empty = dsIndex == -1 && psIndex == -1;
    }
}
