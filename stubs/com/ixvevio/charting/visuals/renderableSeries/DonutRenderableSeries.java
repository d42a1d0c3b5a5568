// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DonutHitProvider;

public class DonutRenderableSeries extends PieDonutRenderableSeriesBase {
    public DonutRenderableSeries() {
        super(new DonutRenderPassData(), new DonutHitProvider());
    }
}
