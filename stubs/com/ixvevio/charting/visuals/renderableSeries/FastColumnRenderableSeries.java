// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ColumnHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestColumnPointProvider;

public class FastColumnRenderableSeries extends BaseColumnRenderableSeries {
    public FastColumnRenderableSeries() {
        super(new ColumnRenderPassData(), new ColumnHitProvider(), new NearestColumnPointProvider());
    }
}
