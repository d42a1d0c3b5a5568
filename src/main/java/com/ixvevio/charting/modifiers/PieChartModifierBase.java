/*
 * Base for modifiers that work on a pie chart surface. The constructor registers the modifier
 * under IPieChartModifier in its own service container. attachTo looks up the ISciPieChartSurface
 * in the container it is given, caches it, and applies the theme provider that matches the surface
 * theme. The context, modifier surface, renderable series and point translation are all read from
 * that cached surface, and detach clears it. The series, segment, resize and render hooks are
 * empty, so a subclass overrides only the ones it reacts to.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurfaceProvider;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.Collections;
import java.util.List;

public abstract class PieChartModifierBase extends ChartModifierCore implements IPieChartModifier,
        ISciPieChartSurfaceProvider {
    /**
     * Null until attachTo and reset to null by detach, so getParentSurface returns null whenever
     * the modifier is detached.
     */
    private ISciPieChartSurface surface;

    public PieChartModifierBase() {
        services.registerService(IPieChartModifier.class, this);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);

        // The surface must already be registered in the container, because the next line reads its
        // theme without a null check.
        surface = services.getService(ISciPieChartSurface.class);

        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(surface.getTheme());

        // ThemeManager can return null for a theme, and in that case the modifier keeps its
        // current styling.
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void detach() {
        surface = null;
        super.detach();
    }

    @Override
    public void onRenderableSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> renderableSeries) {
    }

    @Override
    public void onSelectedSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> selectedSeries) {
    }

    @Override
    public void onSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> segmentsRenderableSeries) {
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> segmentsRenderableSeries) {
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
    }

    @Override
    public void onSegmentCollectionDrasticallyChanged() {

    }

    @Override
    public void onParentSurfaceResized(ResizedMessage resizedMessage) {

    }

    @Override
    public void onPieRenderSurfaceRendered(PieChartRenderedMessage pieChartRenderedMessage) {
    }

    @Override
    public final Context getContext() {
        // While detached this returns null rather than dereferencing the cleared surface field.
        return services.isAttached() ? surface.getContext() : null;
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        return services.isAttached() ? surface.getModifierSurface() : null;
    }

    @Override
    public ISciPieChartSurface getParentSurface() {
        return surface;
    }

    /**
     * Returns whatever surface.translatePoint returns for the point and destination. Unlike the
     * other accessors it has no isAttached guard, so call it only while attached.
     */
    public final boolean getPointRelativeTo(final PointF point, final IHitTestable destination) {
        return surface.translatePoint(point, destination);
    }

    @Override
    public final List<IPieRenderableSeries> getRenderableSeries() {
        // While detached this returns an empty list, so callers can iterate the result without a
        // null check.
        return services.isAttached() ? surface.getRenderableSeries() : Collections.<IPieRenderableSeries>emptyList();
    }


}
