// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

public class LineRenderPassData extends XyRenderPassData {
    public boolean closeGaps;
    public boolean isDigitalLine;
}
