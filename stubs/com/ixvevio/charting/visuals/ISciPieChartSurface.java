// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

public interface ISciPieChartSurface extends IIxveVioSurfaceBase {
    PieRenderableSeriesCollection getRenderableSeries();

    ObservableCollection<IPieRenderableSeries> getSelectedRenderableSeries();
}
