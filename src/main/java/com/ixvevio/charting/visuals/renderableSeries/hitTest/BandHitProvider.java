/*
 * Decides whether a touch point lies between the two edges of a band series at one data point.
 * update2D runs one edge tester on the y line and another on the y1 line at the same point index.
 * It then checks that the touch y falls between the two edge heights, taking whichever is smaller
 * as the lower bound, so the test works whichever line is on top. Both testers are kept between
 * calls and are read right after computeEdge, so computeEdge must run before their points are
 * used. The vertical path only checks data bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class BandHitProvider extends HitProviderBase<BandRenderPassData>
{
    private final HitTestHelper.BandEdgeHitTester firstEdge;
    private final HitTestHelper.BandEdgeHitTester secondEdge;

    public BandHitProvider()
    {
        super(BandRenderPassData.class);

        firstEdge = new HitTestHelper.BandEdgeHitTester();
        secondEdge = new HitTestHelper.BandEdgeHitTester();
    }

    @Override
    public void update2D(HitTestInfo info)
    {
        final PointF pt = info.hitTestPoint;
        final float x = pt.x;
        final float y = pt.y;

        final BandRenderPassData data = currentRenderPassData;

        final FloatValues xCoords = data.xCoords;
        final FloatValues yCoords = data.yCoords;
        final FloatValues y1Coords = data.y1Coords;

        final int hitDataPointIndex = info.pointSeriesIndex;

        // Both edges must be found; if either computeEdge call fails, isHit and isWithinDataBounds
        // keep whatever values info already had.
        final boolean hitTestedFirst = firstEdge.computeEdge(xCoords, yCoords, hitDataPointIndex, x, y, data.closeGaps);
        final boolean hitTestedSecond = secondEdge.computeEdge(xCoords, y1Coords, hitDataPointIndex, x, y, currentRenderPassData.closeGaps);

        if (hitTestedFirst && hitTestedSecond)
        {
            // When isDigitalLine is set, each edge's start point y is used as its height with no
            // interpolation along the segment.
            if (currentRenderPassData.isDigitalLine)
            {
                final float y0 = firstEdge.startPoint.y;
                final float y1 = secondEdge.startPoint.y;

                // The heights are ordered so the range test works whichever line is higher; e.g.
                // y0=80 and y1=20 take the else branch and hit for any y from 20 to 80.
                if (y0 < y1)
                {
                    info.isHit = (y >= y0) && (y <= y1);
                }
                else
                {
                    info.isHit = (y >= y1) && (y <= y0);
                }
            }
            else
            {
                // Otherwise each edge height is interpolated at the touch x along that edge's
                // segment.
                float y0 = computeHittedY(x, firstEdge);
                float y1 = computeHittedY(x, secondEdge);

                if (y0 < y1)
                {
                    info.isHit = (y >= y0) && (y <= y1);
                }
                else
                {
                    info.isHit = (y >= y1) && (y <= y0);
                }
            }

            info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }

    /**
     * Returns the y of the segment from the edge's startPoint to its endPoint at the given x,
     * using HitTestHelper.interpolateY.
     */
    private float computeHittedY(float x, HitTestHelper.BandEdgeHitTester edge)
    {
        final PointF p0 = edge.startPoint;
        final float x0 = p0.x;
        final float y0 = p0.y;

        final PointF p1 = edge.endPoint;
        final float x1 = p1.x;
        final float y1 = p1.y;

        return HitTestHelper.interpolateY(x, x0, y0, x1, y1);
    }

    @Override
    public void updateVertical(HitTestInfo info)
    {
        // In vertical mode, being within the data bounds counts as a hit, so both flags get the
        // same value.
        info.isWithinDataBounds = info.isHit = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}
