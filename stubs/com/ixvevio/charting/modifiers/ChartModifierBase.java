// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ListUtil;

/** A modifier of an xy chart surface. */
public abstract class ChartModifierBase extends ChartModifierCore implements IChartModifier {
    private IIxveVioSurface parentSurface;

    protected ChartModifierBase() {
        services.registerService(IChartModifier.class, this);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        parentSurface = services.getService(IIxveVioSurface.class);
        final IThemeProvider themeProvider = parentSurface != null ? ThemeManager.getThemeProvider(parentSurface.getTheme()) : null;
        if (themeProvider != null) applyThemeProvider(themeProvider);
    }

    @Override
    public void detach() {
        parentSurface = null;
        super.detach();
    }

    public IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    public final Context getContext() {
        return parentSurface != null ? parentSurface.getContext() : null;
    }

    public final IChartModifierSurface getModifierSurface() {
        return parentSurface != null ? parentSurface.getModifierSurface() : null;
    }

    public final AxisCollection getXAxes() {
        return parentSurface != null ? parentSurface.getXAxes() : new AxisCollection();
    }

    public final AxisCollection getYAxes() {
        return parentSurface != null ? parentSurface.getYAxes() : new AxisCollection();
    }

    /** The primary x axis. */
    public final IAxis getXAxis() {
        return parentSurface != null ? primary(parentSurface.getXAxes()) : null;
    }

    /** The primary y axis. */
    public final IAxis getYAxis() {
        return parentSurface != null ? primary(parentSurface.getYAxes()) : null;
    }

    private static IAxis primary(AxisCollection axes) {
        final IAxis primary = ListUtil.firstOrDefault(axes, Predicates.PRIMARY_AXIS_PREDICATE);
        return primary != null ? primary : ListUtil.firstOrDefault(axes);
    }

    /** Moves the point from the surface's coordinates into the target's; whether it is within it. */
    public final boolean getPointRelativeTo(PointF point, IHitTestable target) {
        return parentSurface != null && parentSurface.translatePoint(point, target);
    }

    @Override
    public void onParentSurfaceResized(ResizedMessage resizedMessage) {
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage message) {
    }

    @Override
    public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args) {
    }

    @Override
    public void onAnnotationsDrasticallyChanged() {
    }

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
    }

    @Override
    public void onXAxesDrasticallyChanged() {
    }

    @Override
    public void onYAxesDrasticallyChanged() {
    }
}
