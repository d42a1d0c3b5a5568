/*
 * Hit-tests error bars by building a rectangle for each point. Along the error direction, the
 * rectangle runs between the high and low pixel values. Across it, it spans a half width on each
 * side of the point. High or Low error mode replaces the missing end with the touch's own
 * coordinate on that axis. The vertical path checks data bounds and whether the touch is within
 * range of the point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class ErrorBarsHitProvider extends HitProviderBase<ErrorBarsRenderPassData>
{
    public ErrorBarsHitProvider()
    {
        super(ErrorBarsRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info)
    {
        final PointF pt = info.hitTestPoint;
        final float x = pt.x;
        final float y = pt.y;

        final int hitDataPointIndex = info.pointSeriesIndex;

        final float xCoord = currentRenderPassData.xCoords.get(hitDataPointIndex);
        final float yCoord = currentRenderPassData.yCoords.get(hitDataPointIndex);

        final float value0 = currentRenderPassData.highCoords.get(hitDataPointIndex);
        final float value1 = currentRenderPassData.lowCoords.get(hitDataPointIndex);

        // The bar is at least as wide as the hit radius; e.g. radius 20 and point width 8 give w =
        // 10, a band 20 pixels across.
        final float w = Math.max(info.hitTestRadius, currentRenderPassData.dataPointWidthPx) / 2.0f;

        // For horizontal errors the high and low values are x positions, so the rectangle is built
        // sideways around yCoord.
        final boolean swap = currentRenderPassData.errorDirection == ErrorDirection.Horizontal;

        float vt = value0;
        float vb = value1;

        // With ErrorMode.High the low bound is replaced by the touch's own x or y; with
        // ErrorMode.Low the high bound is replaced in the same way.
        if (currentRenderPassData.errorMode == ErrorMode.High)
        {
            vb = swap ? x : y;
        }

        if (currentRenderPassData.errorMode == ErrorMode.Low)
        {
            vt = swap ? x : y;
        }

        if (swap)
        {
            info.isHit = PointUtil.isInBounds(x, y,
                    vb, yCoord - w,
                    vt, yCoord + w);
        }
        else
        {
            info.isHit = PointUtil.isInBounds(x, y,
                    xCoord - w, vt,
                    xCoord + w, vb);
        }

        // The range check is widened by the same half width used for the rectangle.
        info.isWithinDataBounds = HitTestHelper.isWithinRange(info, currentRenderPassData, w);
    }

    @Override
    public void updateVertical(HitTestInfo info)
    {
        final PointF pt = info.hitTestPoint;
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(pt, renderableSeries, currentRenderPassData);

        info.isHit = HitTestHelper.isWithinRange(info, currentRenderPassData, currentRenderPassData.dataPointWidthPx / 2.0f);
    }
}
