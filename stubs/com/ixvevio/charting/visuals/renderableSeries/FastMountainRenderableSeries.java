// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.MountainHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;

public class FastMountainRenderableSeries extends BaseMountainRenderableSeries {
    public FastMountainRenderableSeries() {
        super(new MountainRenderPassData(), new MountainHitProvider(), new NearestXyPointProvider());
    }

    public final boolean getIsDigitalLine() {
        return ((MountainRenderPassData) renderPassData).isDigitalLine;
    }

    public final void setIsDigitalLine(boolean isDigitalLine) {
        ((MountainRenderPassData) renderPassData).isDigitalLine = isDigitalLine;
        invalidateElement();
    }
}
