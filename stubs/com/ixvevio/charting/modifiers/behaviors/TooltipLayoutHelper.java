// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a tooltip for each observed series and shows those whose series is hit at the touch point
 * (the callback decides), adding tooltip views to the modifier surface.
 */
public class TooltipLayoutHelper<TSeries, TTooltip> {
    public interface SeriesTooltipCallback<TTooltip> {
        boolean tryUpdateTooltip(TTooltip tooltip, float x, float y);
    }

    private final ProjectionCollection<TTooltip, TSeries> tooltips;
    private final SeriesTooltipCallback<TTooltip> callback;
    private final List<TTooltip> shownTooltips = new ArrayList<>();
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;
    private IChartModifierSurface modifierSurface;

    /** zIndex: where the tooltips stack; this stand-in adds them to the modifier surface in turn. */
    public TooltipLayoutHelper(int zIndex, ProjectionCollection<TTooltip, TSeries> tooltips, SeriesTooltipCallback<TTooltip> callback) {
        this.tooltips = tooltips;
        this.callback = callback;
    }

    public void attachTo(IServiceContainer services) {
        final IIxveVioSurfaceBase surface = services.getService(IIxveVioSurfaceBase.class);
        modifierSurface = surface != null ? surface.getModifierSurface() : null;
    }

    public void detach() {
        tryRemoveTooltip();
        modifierSurface = null;
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
        for (TTooltip tooltip : tooltips) {
            if (tooltip instanceof IThemeable) ((IThemeable) tooltip).applyThemeProvider(themeProvider);
        }
    }

    public final TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    public final void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    public final void setObservableSeries(ObservableCollection<TSeries> series) {
        tooltips.setSourceCollection(series);
    }

    public final List<TTooltip> getShownTooltips() {
        return shownTooltips;
    }

    /** Shows the tooltips the callback could update for the point, and hides the rest. */
    public void tryUpdateTooltip(PointF point) {
        tryRemoveTooltip();
        for (TTooltip tooltip : tooltips) {
            if (callback.tryUpdateTooltip(tooltip, point.x, point.y)) {
                shownTooltips.add(tooltip);
                if (tooltip instanceof View && modifierSurface != null) {
                    final View view = (View) tooltip;
                    modifierSurface.safeAdd(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    public void tryRemoveTooltip() {
        for (TTooltip tooltip : shownTooltips) {
            if (tooltip instanceof View && modifierSurface != null) modifierSurface.safeRemove((View) tooltip);
        }
        shownTooltips.clear();
    }
}
