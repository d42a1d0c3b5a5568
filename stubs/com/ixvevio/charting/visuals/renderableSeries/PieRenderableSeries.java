// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitProvider;

public class PieRenderableSeries extends PieDonutRenderableSeriesBase {
    public PieRenderableSeries() {
        super(new PieRenderPassData(), new PieHitProvider());
    }
}
