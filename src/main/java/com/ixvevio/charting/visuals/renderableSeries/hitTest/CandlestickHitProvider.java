/*
 * Hit-tests candlestick points: a touch hits if it falls inside the candle body or lies near the
 * high-low wick. update2D builds the body rectangle from half the data point width on each side of
 * the x coordinate, bounded by the open and close pixel rows. It then tests the wick as a line
 * segment. The vertical path checks data bounds and whether the touch is within range of the
 * point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class CandlestickHitProvider extends HitProviderBase<OhlcRenderPassData>
{
    public CandlestickHitProvider()
    {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info)
    {
        final PointF pt = info.hitTestPoint;
        final float x = pt.x;
        final float y = pt.y;

        final int hitDataPointIndex = info.pointSeriesIndex;

        final float xCoord = currentRenderPassData.xCoords.get(hitDataPointIndex);
        final float openCoord = currentRenderPassData.openCoords.get(hitDataPointIndex);
        final float closeCoord = currentRenderPassData.closeCoords.get(hitDataPointIndex);
        final float highCoord = currentRenderPassData.highCoords.get(hitDataPointIndex);
        final float lowCoord = currentRenderPassData.lowCoords.get(hitDataPointIndex);

        // Half the candle width; e.g. dataPointWidthPx 12 gives a body from xCoord-6 to xCoord+6.
        final float cw = currentRenderPassData.dataPointWidthPx / 2.0f;

        // Open and close are ordered so the smaller pixel value is passed as the first bound,
        // whichever way the candle runs.
        if (openCoord < closeCoord)
        {
            info.isHit = PointUtil.isInBounds(x, y,
                    xCoord - cw, openCoord,
                    xCoord + cw, closeCoord);
        }
        else
        {
            info.isHit = PointUtil.isInBounds(x, y,
                    xCoord - cw, closeCoord,
                    xCoord + cw, openCoord);
        }

        // The wick is a vertical segment from high to low at xCoord, and a touch within
        // hitTestRadius of it also hits, even outside the body.
        info.isHit |= PointUtil.distanceFromLineSegment(x, y, xCoord, highCoord, xCoord, lowCoord) < info.hitTestRadius;

        info.isWithinDataBounds = HitTestHelper.isWithinRange(info, currentRenderPassData, cw);
    }

    @Override
    public void updateVertical(HitTestInfo info)
    {
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        // The range check is widened by half the data point width, the same half width used for
        // the body.
        info.isHit = HitTestHelper.isWithinRange(info, currentRenderPassData, currentRenderPassData.dataPointWidthPx / 2.0f);
    }
}
