// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ImpulseRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ImpulseHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;

public class FastImpulseRenderableSeries extends XyRenderableSeriesBase {
    public FastImpulseRenderableSeries() {
        super(new ImpulseRenderPassData(), new ImpulseHitProvider(), new NearestXyPointProvider());
    }
}
