// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

/**
 * Geometry for hit tests on the pixel coordinates of a render pass. On a vertical chart the x
 * coordinates run down the screen, so the touch's y is compared with them.
 */
public final class HitTestHelper {
    private HitTestHelper() {
    }

    /** The line segment of a series around a point index, and the index of its start point. */
    public static final class BandEdgeHitTester {
        public final PointF start = new PointF();
        public final PointF end = new PointF();
        public final PointF startPoint = start;
        public final PointF endPoint = end;
        public int segmentIndex = -1;

        /**
         * Takes the segment from the point at the index to its neighbour on the side of x (the
         * index is the nearest point to the touch). With closeGaps, NaN points are stepped over.
         */
        public boolean findSegment(FloatValues xCoords, FloatValues yCoords, int index, float x, float y, boolean closeGaps) {
            final int count = Math.min(xCoords.size(), yCoords.size());
            if (index < 0 || index >= count || count < 2) return false;
            final boolean ascending = xCoords.get(count - 1) >= xCoords.get(0);
            final boolean towardsNext = (x >= xCoords.get(index)) == ascending;
            int i0 = towardsNext ? index : index - 1;
            if (i0 < 0) i0 = 0;
            if (i0 >= count - 1) i0 = count - 2;
            int i1 = i0 + 1;
            if (closeGaps) {
                while (i0 > 0 && Float.isNaN(yCoords.get(i0))) i0--;
                while (i1 < count - 1 && Float.isNaN(yCoords.get(i1))) i1++;
            }
            final float y0 = yCoords.get(i0);
            final float y1 = yCoords.get(i1);
            if (Float.isNaN(y0) || Float.isNaN(y1)) return false;
            start.set(xCoords.get(i0), y0);
            end.set(xCoords.get(i1), y1);
            segmentIndex = i0;
            return true;
        }

        public boolean find(FloatValues xCoords, FloatValues yCoords, int index, float x, float y, boolean closeGaps) {
            return findSegment(xCoords, yCoords, index, x, y, closeGaps);
        }

        public boolean hitTest(FloatValues xCoords, FloatValues yCoords, int index, float x, float y, boolean closeGaps) {
            return findSegment(xCoords, yCoords, index, x, y, closeGaps);
        }

        public boolean computeEdge(FloatValues xCoords, FloatValues yCoords, int index, float x, float y, boolean closeGaps) {
            return findSegment(xCoords, yCoords, index, x, y, closeGaps);
        }
    }

    /** The y at x on the line through (x0, y0) and (x1, y1). */
    public static float interpolateY(float x, float x0, float y0, float x1, float y1) {
        if (x1 == x0) return y0;
        return y0 + (y1 - y0) * (x - x0) / (x1 - x0);
    }

    public static float lerp(float x, float x0, float y0, float x1, float y1) {
        return interpolateY(x, x0, y0, x1, y1);
    }

    private static float along(PointF point, XSeriesRenderPassData data) {
        return data.isVerticalChart() ? point.y : point.x;
    }

    /** Whether the point lies between the first and last x coordinates. */
    public static boolean isWithinDataBounds(PointF point, IRenderableSeries renderableSeries, XSeriesRenderPassData data) {
        final FloatValues xCoords = data.xCoords;
        final int count = xCoords.size();
        if (count == 0) return false;
        final float a = xCoords.get(0);
        final float b = xCoords.get(count - 1);
        final float v = along(point, data);
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }

    public static boolean hitTest(PointF point, IRenderableSeries renderableSeries, XSeriesRenderPassData data) {
        return isWithinDataBounds(point, renderableSeries, data);
    }

    /** Whether the point is within the distance of the x coordinate of the point hit. */
    public static boolean isWithinRange(HitTestInfo info, XSeriesRenderPassData data, float range) {
        final int index = info.pointSeriesIndex;
        if (index < 0 || index >= data.xCoords.size()) return false;
        return Math.abs(along(info.hitTestPoint, data) - data.xCoords.get(index)) <= range;
    }

    public static boolean hitTest(HitTestInfo info, XSeriesRenderPassData data, float halfWidth) {
        return isWithinRange(info, data, halfWidth);
    }

    private static boolean between(float v, float a, float b) {
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }

    /** A column is hit inside its rectangle from the zero line to its value. */
    public static void hitTestColumns(HitTestInfo info, XyRenderPassData data, float columnPixelWidth, float zeroLineCoord) {
        final int index = info.pointSeriesIndex;
        if (index < 0 || index >= data.yCoords.size()) return;
        final boolean vertical = data.isVerticalChart();
        final float across = vertical ? info.hitTestPoint.x : info.hitTestPoint.y;
        info.isHit = isWithinRange(info, data, columnPixelWidth / 2) && between(across, data.yCoords.get(index), zeroLineCoord);
        info.isWithinDataBounds = isWithinDataBounds(info.hitTestPoint, info.hitRenderableSeries, data);
    }

    /** A stacked column is hit between its value and the top of the series below it. */
    public static void hitTest(HitTestInfo info, XyRenderPassData data, float columnPixelWidth, float prevSeriesY) {
        hitTestColumns(info, data, columnPixelWidth, prevSeriesY);
    }

    /** A stacked mountain is hit between its line and the top of the series below it. */
    public static void hitTest(HitTestInfo info, XyRenderPassData data, IRenderableSeries renderableSeries, boolean closeGaps, boolean isDigitalLine, float prevSeriesY, BandEdgeHitTester segmentFinder) {
        updateMountainHit(info, data, renderableSeries, closeGaps, isDigitalLine, prevSeriesY, segmentFinder);
    }

    /** A mountain is hit between its line and the base line. */
    public static void updateMountainHit(HitTestInfo info, XyRenderPassData data, IRenderableSeries renderableSeries, boolean closeGaps, boolean isDigitalLine, float baseLineCoord, BandEdgeHitTester segmentFinder) {
        final PointF point = info.hitTestPoint;
        if (segmentFinder.findSegment(data.xCoords, data.yCoords, info.pointSeriesIndex, point.x, point.y, closeGaps)) {
            final float lineY = isDigitalLine ? segmentFinder.start.y
                    : interpolateY(point.x, segmentFinder.start.x, segmentFinder.start.y, segmentFinder.end.x, segmentFinder.end.y);
            info.isHit = between(point.y, lineY, baseLineCoord);
        }
        info.isWithinDataBounds = isWithinDataBounds(point, renderableSeries, data);
    }

    /** The index of the point nearest to (x, y); -1 when there are no points. */
    public static int findNearestIndex(FloatValues xCoords, FloatValues yCoords, boolean isSortedAscending, float x, float y, float hitRadius) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0, count = Math.min(xCoords.size(), yCoords.size()); i < count; i++) {
            final float yi = yCoords.get(i);
            if (Float.isNaN(yi)) continue;
            final float d = (float) PointUtil.distance(x, y, xCoords.get(i), yi);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    public static int findNearestOhlcIndex(FloatValues xCoords, FloatValues closeCoords, boolean isSortedAscending, float x, float y, float hitRadius) {
        return findNearestIndex(xCoords, closeCoords, isSortedAscending, x, y, hitRadius);
    }

    /** Puts the point index and its data series index into the info. */
    public static void setHitResult(HitTestInfo info, float x, float y, float hitRadius, XSeriesRenderPassData data, int index) {
        final int dataIndex = index >= 0 && index < data.indices.size() ? data.indices.get(index) : index;
        info.set(x, y, hitRadius, dataIndex, index);
    }

    public static void setNearestPointResult(HitTestInfo info, float x, float y, float hitRadius, XSeriesRenderPassData data, int index) {
        setHitResult(info, x, y, hitRadius, data, index);
    }
}
