// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;

public class XyScatterRenderableSeries extends XyRenderableSeriesBase {
    public XyScatterRenderableSeries() {
        super(new XyRenderPassData(), new PointMarkerHitProvider(), new NearestXyPointProvider());
    }
}
