// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

public class ColumnRenderPassData extends XyRenderPassData {
    public float columnPixelWidth;
    public float zeroLineCoord;
}
