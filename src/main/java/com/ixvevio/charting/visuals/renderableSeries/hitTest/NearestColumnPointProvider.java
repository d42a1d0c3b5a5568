/*
 * Finds the column nearest a touch by measuring the distance to the line through each column's top
 * coordinate and its point on the zero line. With a zero radius, only the nearest x is looked for.
 * Otherwise sorted coordinates narrow the scan to x - r through x + r, and unsorted ones scan
 * every point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestColumnPointProvider extends NearestXPointProviderBase<ColumnRenderPassData> {
    public NearestColumnPointProvider() {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float r) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;

        final float zeroY = currentRenderPassData.zeroLineCoord;

        final boolean isSorted = currentRenderPassData.isCoordinatesSortedAscending();

        final int size = xCoords.size();
        final int closestIndex;

        if (size == 0) {
            closestIndex = -1;
        }
        else if (r == 0) {
            // With no radius, the nearest x wins regardless of y.
            closestIndex = SciListUtil.instance().findIndex(xCoords.getItemsArray(), 0, size, isSorted, x, SearchMode.Nearest);
        }
        else {
            int startIndex = 0;
            int endIndex = size - 1;

            final float[] xArray = xCoords.getItemsArray();
            final float[] yArray = yCoords.getItemsArray();

            if (isSorted) {
                final SciListUtil.ISciListUtilProvider listUtilProvider = SciListUtil.instance();
                // The bounds are searched for x - r and x + r. For example, x 50 and r 5 look up
                // 45 rounding down and 55 rounding up.
                startIndex = listUtilProvider.findIndex(xArray, 0, size, true, x - r, SearchMode.RoundDown);
                endIndex = listUtilProvider.findIndex(xArray, 0, size,  true, x + r, SearchMode.RoundUp);
            }

            int resultIndex = -1;
            float distance = Float.MAX_VALUE;

            // No distance cap is applied here: the closest column in the window is chosen even if
            // it is farther than r. On a tie, the first index is kept.
            for (int i = startIndex; i <= endIndex; i++) {
                float distance2 = PointUtil.distanceFromLine(x, y, xArray[i], yArray[i], xArray[i], zeroY);
                if (distance2 < distance) {
                    distance = distance2;
                    resultIndex = i;
                }
            }

            closestIndex = resultIndex;
        }

        // The index, or -1 when there are no points, goes to the shared result setter together
        // with the touch and radius.
        HitTestHelper.setNearestPointResult(hitTestInfo, x, y, r, currentRenderPassData, closestIndex);
    }
}
