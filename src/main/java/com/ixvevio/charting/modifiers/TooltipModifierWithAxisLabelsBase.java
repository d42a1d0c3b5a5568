/*
 * Tooltip modifier base that adds an axis tooltips behavior next to the series tooltip behavior.
 * Touch, theme, attach and clear calls run the base first and then the axis behavior, while detach
 * tears down the axis behavior before the base. The axis behavior is bound to the surface's X and
 * Y axis collections only while showAxisLabels is true, and each collection is rebound on its own
 * when it changes drastically.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierWithAxisLabelsBase extends TooltipModifierBase
{
    private final AxisTooltipsBehaviorBase<?> axisTooltipsBehavior;

    /**
     * A plain field, not an observable property: attachTo and the axis change handlers read it,
     * and setShowAxisLabels toggles the behavior's enabled state.
     */
    private boolean showAxisLabels = true;

    protected TooltipModifierWithAxisLabelsBase(TooltipBehaviorBase<?> tooltipBehavior, AxisTooltipsBehaviorBase<?> axisTooltipsBehavior)
    {
        super(tooltipBehavior);

        this.axisTooltipsBehavior = axisTooltipsBehavior;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        this.axisTooltipsBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        super.attachTo(services);

        // Starts enabled according to showAxisLabels at the moment of attach.
        ModifierBehavior.attachTo(this.axisTooltipsBehavior, this, this.showAxisLabels);

        // Each axis collection is cleared before it is rebound, so attaching with labels hidden
        // leaves both unbound.
        axisTooltipsBehavior.setObservableXAxes(null);
        if(showAxisLabels)
        {
            axisTooltipsBehavior.setObservableXAxes(getXAxesWithOverlays());
        }
        axisTooltipsBehavior.setObservableYAxes(null);
        if(showAxisLabels)
        {
            axisTooltipsBehavior.setObservableYAxes(getYAxesWithOverlays());
        }
    }

    @Override
    protected void clearAll()
    {
        super.clearAll();

        this.axisTooltipsBehavior.clear();
    }

    @Override
    public void detach()
    {
        // Both axis collections are unbound before the behavior is detached, and the base is
        // detached last.
        axisTooltipsBehavior.setObservableXAxes(null);
        axisTooltipsBehavior.setObservableYAxes(null);
        this.axisTooltipsBehavior.detach();

        super.detach();
    }

    public final boolean getShowAxisLabels()
    {
        return showAxisLabels;
    }

    /**
     * Protected hooks that by default return the parent surface's X and Y axes; every binding step
     * in this class goes through them.
     */
    protected ObservableCollection<IAxis> getXAxesWithOverlays()
    {
        return getParentSurface().getXAxes();
    }

    protected ObservableCollection<IAxis> getYAxesWithOverlays()
    {
        return getParentSurface().getYAxes();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF position)
    {
        super.handleMasterTouchDownEvent(position);

        this.axisTooltipsBehavior.onBeginUpdate(position, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF position)
    {
        super.handleMasterTouchMoveEvent(position);

        this.axisTooltipsBehavior.onUpdate(position, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF position)
    {
        super.handleMasterTouchUpEvent(position);

        this.axisTooltipsBehavior.onEndUpdate(position, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF relativePoint)
    {
        super.handleSlaveTouchDownEvent(relativePoint);

        this.axisTooltipsBehavior.onBeginUpdate(relativePoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF relativePoint)
    {
        super.handleSlaveTouchMoveEvent(relativePoint);

        this.axisTooltipsBehavior.onUpdate(relativePoint, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF relativePoint)
    {
        super.handleSlaveTouchUpEvent(relativePoint);

        this.axisTooltipsBehavior.onEndUpdate(relativePoint, false);
    }

    @Override
    public void onXAxesDrasticallyChanged()
    {
        super.onXAxesDrasticallyChanged();

        // Only the X binding is redone here; the Y binding is left as it is.
        axisTooltipsBehavior.setObservableXAxes(null);
        if(showAxisLabels)
        {
            axisTooltipsBehavior.setObservableXAxes(getXAxesWithOverlays());
        }
    }

    @Override
    public void onYAxesDrasticallyChanged()
    {
        super.onYAxesDrasticallyChanged();

        axisTooltipsBehavior.setObservableYAxes(null);
        if(showAxisLabels)
        {
            axisTooltipsBehavior.setObservableYAxes(getYAxesWithOverlays());
        }
    }

    public final void setShowAxisLabels(boolean showAxisLabels)
    {
        // Does nothing when the value is unchanged. Before attach only the field changes and
        // attachTo applies it later; after attach only the enabled state changes, and the axis
        // bindings stay as they are.
        if (this.showAxisLabels != showAxisLabels)
        {
            this.showAxisLabels = showAxisLabels;

            if (isAttached())
            {
                this.axisTooltipsBehavior.setIsEnabled(showAxisLabels);
            }
        }
    }
}
