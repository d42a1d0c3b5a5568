// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;

public class FastLineRenderableSeries extends XyRenderableSeriesBase {
    public FastLineRenderableSeries() {
        super(new LineRenderPassData(), new LineHitProvider(), new NearestXyPointProvider());
    }

    public final boolean getIsDigitalLine() {
        return ((LineRenderPassData) renderPassData).isDigitalLine;
    }

    public final void setIsDigitalLine(boolean isDigitalLine) {
        ((LineRenderPassData) renderPassData).isDigitalLine = isDigitalLine;
        invalidateElement();
    }
}
