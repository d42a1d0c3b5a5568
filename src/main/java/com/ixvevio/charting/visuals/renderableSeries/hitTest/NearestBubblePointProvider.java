/*
 * Finds the bubble that contains the touch, preferring the one whose centre is nearest. A point
 * counts only when the touch is closer to its centre than its z coordinate. With a zero radius,
 * only the nearest x coordinate is looked for. Otherwise candidates are scanned, and the range is
 * narrowed by binary search when x coordinates are sorted. The chosen index, or -1, goes to the
 * shared result setter.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestBubblePointProvider extends NearestXPointProviderBase<BubbleRenderPassData> {
    public NearestBubblePointProvider() {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float r) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final FloatValues zCoords = currentRenderPassData.zCoords;

        final boolean isSorted = currentRenderPassData.isCoordinatesSortedAscending();

        final int size = xCoords.size();
        int closestIndex = -1;

        if (size == 0) {
            closestIndex = -1;
        }
        else if (r == 0) {
            // A zero radius means no area search, so the nearest x wins regardless of y or bubble
            // size.
            closestIndex = SciListUtil.instance().findIndex(xCoords.getItemsArray(), 0, size, isSorted, x, SearchMode.Nearest);
        }
        else {
            int startIndex = 0;
            int endIndex = size - 1;

            final float[] xArray = xCoords.getItemsArray();
            final float[] yArray = yCoords.getItemsArray();
            final float[] zArray = zCoords.getItemsArray();

            // Unsorted coordinates keep the full range 0 to size - 1, so every point is scanned.
            if (isSorted) {
                final SciListUtil.ISciListUtilProvider listUtilProvider = SciListUtil.instance();

                // A bubble can reach the touch from as far as its z value, so the window is
                // widened by the largest z as well as r. For example, x 100, r 10 and zMax 30
                // search x from 60 to 140.
                final float zMax = listUtilProvider.maximum(zArray, 0, zArray.length);

                // widen the search window by the largest bubble size
                startIndex = listUtilProvider.findIndex(xArray, 0, size, true, x - r - zMax, SearchMode.RoundDown);
                endIndex = listUtilProvider.findIndex(xArray, 0, size,  true, zMax + (x + r), SearchMode.RoundUp);
            }

            float distance2 = Float.MAX_VALUE;

            for (int i = startIndex; i <= endIndex; i++) {
                float distance = PointUtil.distance(x, y, xArray[i], yArray[i]);
                // The touch must be inside the bubble and closer than any earlier match, so on a
                // tie the first index is kept. If no bubble contains the touch, closestIndex stays
                // -1.
                if (distance < zArray[i] && distance < distance2) {
                    distance2 = distance;
                    closestIndex = i;
                }
            }
        }

        // closestIndex is -1 when no points exist or no bubble contains the touch.
        HitTestHelper.setNearestPointResult(hitTestInfo, x, y, r, currentRenderPassData, closestIndex);
    }
}
