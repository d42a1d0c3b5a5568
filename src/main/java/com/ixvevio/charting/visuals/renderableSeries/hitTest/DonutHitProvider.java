/*
 * Finds the donut segment under a touch point. The point must lie strictly between the inner and
 * outer radius, measured from the render pass center, and its clockwise angle must fall within a
 * segment's start and sweep angles.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.ArrayList;

public class DonutHitProvider extends PieChartHitProviderBase<DonutRenderPassData>
{
    public DonutHitProvider()
    {
        super(DonutRenderPassData.class);
    }

    @Override
    public void update(PieHitTestInfo info, float x, float y)
    {
        final PointF c = currentRenderPassData.center;
        final float dx = x - c.x;
        // The y difference is flipped because screen y grows downward, so dy is positive above the
        // center.
        final float dy = c.y - y;


        final float r = (float) Math.sqrt((dx * dx) + (dy * dy));
        final float a = getClockwiseAngle(dx, dy);

        final DonutRenderPassData rpd = currentRenderPassData;
        final ArrayList<PieSegmentRenderPassData> segments = rpd.segments;

        if (rpd.innerRadius < r && r < rpd.outerRadius)
        {
            final int count = segments.size();

            // The first matching segment wins, so a touch exactly on a shared boundary angle goes
            // to the earlier segment; if none match, info is left untouched.
            for (int i = 0; i < count; ++i)
            {
                final PieSegmentRenderPassData segment = segments.get(i);

                final float sa = segment.startAngle;
                final float sl = segment.segmentAngle;

                if (sa <= a && a <= sa + sl)
                {
                    info.set(x, y, i);
                    info.isHit = true;
                    break;
                }
            }
        }
    }
}
