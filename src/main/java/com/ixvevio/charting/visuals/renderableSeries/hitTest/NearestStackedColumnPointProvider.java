/*
 * Finds the stacked column segment nearest a touch. The distance is measured to the line through
 * each segment's top y and its base, which is the previous series' y at the same index. With a
 * zero radius, only the nearest x is looked for. Otherwise sorted coordinates narrow the scan to x
 * - r through x + r, and the closest candidate, or -1 when there are no points, goes to the shared
 * result setter.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestStackedColumnPointProvider extends NearestXPointProviderBase<StackedColumnRenderPassData> {
    public NearestStackedColumnPointProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float r) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;

        // Indexed by the same i as xCoords, so it needs at least as many entries.
        final FloatValues prevSeriesYCoords = currentRenderPassData.prevSeriesYCoords;

        final boolean isSorted = currentRenderPassData.isCoordinatesSortedAscending();

        final int size = xCoords.size();
        final int closestIndex;

        if (size == 0) {
            closestIndex = -1;
        }
        else if (r == 0) {
            // With no radius, the nearest x wins regardless of y or segment height.
            closestIndex = SciListUtil.instance().findIndex(xCoords.getItemsArray(), 0, size, isSorted, x, SearchMode.Nearest);
        }
        else {
            int startIndex = 0;
            int endIndex = size - 1;

            final float[] xArray = xCoords.getItemsArray();
            final float[] yArray = yCoords.getItemsArray();
            final float[] prevYArray = prevSeriesYCoords.getItemsArray();

            if (isSorted) {
                final SciListUtil.ISciListUtilProvider listUtilProvider = SciListUtil.instance();
                // For example, x 80 and r 6 look up 74 rounding down and 86 rounding up. Unsorted
                // coordinates keep the full range.
                startIndex = listUtilProvider.findIndex(xArray, 0, size, true, x - r, SearchMode.RoundDown);
                endIndex = listUtilProvider.findIndex(xArray, 0, size,  true, x + r, SearchMode.RoundUp);
            }

            int resultIndex = -1;
            float distance = Float.MAX_VALUE;

            for (int i = startIndex; i <= endIndex; i++) {
                // Each segment is measured from its own top to the previous series' top at the
                // same x, so stacked segments in one column are told apart by their y spans.
                float distance2 = PointUtil.distanceFromLine(x, y, xArray[i], yArray[i], xArray[i], prevYArray[i]);
                // Strict less-than keeps the first index on a tie, and no cap by r is applied.
                if (distance2 < distance) {
                    distance = distance2;
                    resultIndex = i;
                }
            }

            closestIndex = resultIndex;
        }

        HitTestHelper.setNearestPointResult(hitTestInfo, x, y, r, currentRenderPassData, closestIndex);
    }
}
