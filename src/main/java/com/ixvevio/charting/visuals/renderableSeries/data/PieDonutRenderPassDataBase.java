/*
 * Holds the shared geometry for pie and donut charts: the segment list, center, outer radius,
 * start angle, degrees per value and spacing. clear empties the segments and sets the numeric
 * fields to NaN.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import android.graphics.PointF;

import java.util.ArrayList;

public abstract class PieDonutRenderPassDataBase extends PieDonutRenderPassData {

    public final ArrayList<PieSegmentRenderPassData> segments = new ArrayList<PieSegmentRenderPassData>();

    public final PointF center = new PointF();
    public float outerRadius;

    public float startAngle;
    public float degreesPerValue;

    public float segmentSpacing;

    @Override
    public void clear() {
        super.clear();

        segments.clear();

        // NaN marks the geometry as not yet computed.
        center.set(Float.NaN, Float.NaN);
        outerRadius = Float.NaN;
        startAngle = Float.NaN;
        degreesPerValue = Float.NaN;
        segmentSpacing = Float.NaN;
    }

    @Override
    public void dispose() {
        super.dispose();

        // trimToSize also drops the list's spare capacity, which clear alone keeps.
        segments.clear();
        segments.trimToSize();
    }

    /**
     * The segment count is taken from the list.
     */
    @Override
    public int segmentsCount() {
        return segments.size();
    }
}
