// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

public class StackedMountainRenderPassData extends StackedSeriesRenderPassData {
    public boolean closeGaps;
    public boolean isDigitalLine;
}
