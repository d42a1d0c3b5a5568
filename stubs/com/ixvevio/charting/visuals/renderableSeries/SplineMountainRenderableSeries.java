// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.utility.DefaultBezierControlPointsProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineMountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineMountainHitProvider;

public class SplineMountainRenderableSeries extends BaseMountainRenderableSeries {
    public SplineMountainRenderableSeries() {
        super(new SplineMountainRenderPassData(new DefaultBezierControlPointsProvider()), new SplineMountainHitProvider(), new NearestXyPointProvider());
    }
}
