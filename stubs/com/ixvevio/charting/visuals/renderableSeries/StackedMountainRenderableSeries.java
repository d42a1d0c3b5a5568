// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedMountainHitProvider;

public class StackedMountainRenderableSeries extends BaseMountainRenderableSeries implements IStackedRenderableSeries {
    public StackedMountainRenderableSeries() {
        super(new StackedMountainRenderPassData(), new StackedMountainHitProvider(), new NearestXyPointProvider());
    }

    public final boolean getIsDigitalLine() {
        return ((StackedMountainRenderPassData) renderPassData).isDigitalLine;
    }

    public final void setIsDigitalLine(boolean isDigitalLine) {
        ((StackedMountainRenderPassData) renderPassData).isDigitalLine = isDigitalLine;
        invalidateElement();
    }
}
