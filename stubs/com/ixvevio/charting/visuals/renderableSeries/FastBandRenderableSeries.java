// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyyPointProvider;

public class FastBandRenderableSeries extends BaseBandRenderableSeries {
    public FastBandRenderableSeries() {
        super(new BandRenderPassData(), new BandHitProvider(), new NearestXyyPointProvider());
    }

    public final boolean getIsDigitalLine() {
        return ((BandRenderPassData) renderPassData).isDigitalLine;
    }

    public final void setIsDigitalLine(boolean isDigitalLine) {
        ((BandRenderPassData) renderPassData).isDigitalLine = isDigitalLine;
        invalidateElement();
    }
}
