// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

public class BandRenderPassData extends XyyRenderPassData {
    public boolean closeGaps;
    public boolean isDigitalLine;
}
