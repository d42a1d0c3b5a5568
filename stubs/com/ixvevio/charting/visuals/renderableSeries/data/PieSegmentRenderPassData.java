// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

/** Where one segment of a pie lies, in degrees clockwise. */
public class PieSegmentRenderPassData {
    public float startAngle;
    public float segmentAngle;
}
