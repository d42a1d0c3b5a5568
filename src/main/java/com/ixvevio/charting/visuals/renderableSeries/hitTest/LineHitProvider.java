/*
 * Decides whether a touch hits a line series by measuring the touch's distance to the rendered
 * segment around the hit index. The reused segment tester first finds that segment. For a digital
 * line, the distance is taken to its horizontal and vertical legs; otherwise it is taken to the
 * straight segment. updateVertical only checks data bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class LineHitProvider extends HitProviderBase<LineRenderPassData> {

    /**
     * Reused across calls; start and end are valid only after hitTest returns true.
     */
    private final HitTestHelper.BandEdgeHitTester segment = new HitTestHelper.BandEdgeHitTester();

    public LineHitProvider() {
        super(LineRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo resultSeriesInfo) {
        final PointF hitTestPoint = resultSeriesInfo.hitTestPoint;
        final float hitX = hitTestPoint.x, hitY = hitTestPoint.y;

        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;

        final int index = resultSeriesInfo.pointSeriesIndex;
        // If no segment is found, isHit and isWithinDataBounds keep whatever values they had on
        // entry.
        if (segment.hitTest(xCoords, yCoords, index, hitX, hitY, currentRenderPassData.closeGaps)) {
            final float x0 = segment.start.x;
            final float y0 = segment.start.y;
            final float x1 = segment.end.x;
            final float y1 = segment.end.y;
            final boolean isDigitalLine = currentRenderPassData.isDigitalLine;
            // A digital line is tested as a horizontal leg from (x0, y0) to (x1, y0) and then a
            // vertical leg down to (x1, y1). A touch near either leg counts as a hit.
            if (isDigitalLine) {
                resultSeriesInfo.isHit = PointUtil.distanceFromLineSegment(hitX, hitY, x0, y0, x1, y0) < resultSeriesInfo.hitTestRadius
                        || PointUtil.distanceFromLineSegment(hitX, hitY, x1, y0, x1, y1) < resultSeriesInfo.hitTestRadius;
            }
            else {
                // The distance must be strictly below the hit radius, and stroke thickness is not
                // added.
                resultSeriesInfo.isHit = PointUtil.distanceFromLineSegment(hitX, hitY, x0, y0, x1, y1) < resultSeriesInfo.hitTestRadius;
            }
            resultSeriesInfo.isWithinDataBounds = HitTestHelper.isWithinDataBounds(resultSeriesInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo resultSeriesInfo) {
        final boolean isWithinDataBounds = HitTestHelper.isWithinDataBounds(resultSeriesInfo.hitTestPoint, renderableSeries, currentRenderPassData);

        // In vertical mode, lying inside the data bounds counts as a hit.
        resultSeriesInfo.isHit = isWithinDataBounds;
        resultSeriesInfo.isWithinDataBounds = isWithinDataBounds;
    }
}
