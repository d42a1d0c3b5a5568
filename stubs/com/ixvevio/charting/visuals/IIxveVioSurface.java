// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.ObservableCollection;

public interface IIxveVioSurface extends IIxveVioSurfaceBase, IIxveVioController {
    RenderableSeriesCollection getRenderableSeries();

    ObservableCollection<IRenderableSeries> getSelectedRenderableSeries();

    AxisCollection getXAxes();

    AxisCollection getYAxes();

    AnnotationCollection getAnnotations();

    ChartModifierCollection getChartModifiers();

    IAnnotationSurface getAnnotationUnderlaySurface();

    IAnnotationSurface getAnnotationOverlaySurface();

    IHitTestable getRenderableSeriesArea();

    DefaultLayoutManager getLayoutManager();

    void setLayoutManager(DefaultLayoutManager layoutManager);
}
