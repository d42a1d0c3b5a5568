// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries.data;

public class ImpulseRenderPassData extends XyRenderPassData {
    public float zeroLineCoord;
}
