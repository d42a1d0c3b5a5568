// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestStackedColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedColumnHitProvider;

public class StackedColumnRenderableSeries extends BaseColumnRenderableSeries implements IStackedRenderableSeries {
    public StackedColumnRenderableSeries() {
        super(new StackedColumnRenderPassData(), new StackedColumnHitProvider(), new NearestStackedColumnPointProvider());
    }
}
