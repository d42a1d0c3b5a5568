// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;

import java.util.List;

public interface ISciPieChartSurfaceProvider {
    ISciPieChartSurface getParentSurface();

    Context getContext();

    IChartModifierSurface getModifierSurface();

    List<IPieRenderableSeries> getRenderableSeries();
}
