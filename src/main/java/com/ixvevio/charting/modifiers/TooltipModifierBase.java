/*
 * Base for tooltip modifiers that forwards master and slave touch events to one tooltip behavior,
 * passing true for master positions and false for slave ones. Three observable properties hold the
 * show-tooltip flag, the source mode and interpolation, and their listeners push each change into
 * the behavior. The show-tooltip flag also decides whether the behavior is bound to the surface's
 * renderable series, a binding rebuilt on attach and whenever the series change drastically.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierBase extends MasterSlaveTouchModifierBase
{
    protected final TooltipBehaviorBase<?> tooltipBehavior;

    protected TooltipModifierBase(TooltipBehaviorBase<?> tooltipBehavior)
    {
        this.tooltipBehavior = tooltipBehavior;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        this.tooltipBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        super.attachTo(services);

        // The behavior starts enabled only if showTooltip is already true; later changes go
        // through the showTooltipProperty listener.
        ModifierBehavior.attachTo(tooltipBehavior, this, showTooltipProperty.getValue());

        // Any earlier binding is cleared first, so with the tooltip hidden the behavior ends up
        // unbound.
        tooltipBehavior.setObservableSeries(null);
        if(showTooltipProperty.getValue())
        {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    @Override
    protected void clearAll()
    {
        // Subclasses call this first and then clear their own behaviors.
        this.tooltipBehavior.clear();
    }

    @Override
    public void detach()
    {
        // The series are unbound before the behavior is detached, and the base is detached last,
        // the reverse of attachTo.
        tooltipBehavior.setObservableSeries(null);
        this.tooltipBehavior.detach();

        super.detach();
    }

    protected ObservableCollection<IRenderableSeries> getObservableSeries()
    {
        // Protected, so a subclass can bind the behavior to another series collection; attachTo,
        // the drastic-change handler and the showTooltip listener all take the series from here.
        return getParentSurface().getRenderableSeries();
    }

    public final boolean getShowTooltip()
    {
        return showTooltipProperty.getValue();
    }

    public final SourceMode getSourceMode()
    {
        return sourceModeProperty.getValue();
    }

    public final boolean getUseInterpolation()
    {
        return useInterpolationProperty.getValue();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF position)
    {
        // Master handlers pass true and slave handlers pass false, so the behavior can tell the
        // two sources apart.
        this.tooltipBehavior.onBeginUpdate(position, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF position)
    {
        this.tooltipBehavior.onUpdate(position, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF position)
    {
        this.tooltipBehavior.onEndUpdate(position, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF relativePoint)
    {
        this.tooltipBehavior.onBeginUpdate(relativePoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF relativePoint)
    {
        this.tooltipBehavior.onUpdate(relativePoint, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF relativePoint)
    {
        this.tooltipBehavior.onEndUpdate(relativePoint, false);
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged()
    {
        super.onRenderableSeriesDrasticallyChanged();
        // Same unbind-then-rebind step as attachTo, so the current series collection replaces
        // whatever was bound before.
        tooltipBehavior.setObservableSeries(null);
        if(showTooltipProperty.getValue())
        {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    public final void setShowTooltip(boolean showTooltip)
    {
        showTooltipProperty.setStrongValue(showTooltip);
    }

    public final void setSourceMode(SourceMode sourceMode)
    {
        sourceModeProperty.setStrongValue(sourceMode);
    }

    public final void setUseInterpolation(boolean useInterpolation)
    {
        useInterpolationProperty.setStrongValue(useInterpolation);
    }

    /**
     * Defaults are interpolation false, source mode AllSeries and showTooltip true; each listener
     * copies the new value into the behavior.
     */
    protected final SmartPropertyBoolean useInterpolationProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(boolean prevVal, boolean value)
        {
            tooltipBehavior.setUseInterpolation(value);
        }
    }, false);

    protected final SmartProperty<SourceMode> sourceModeProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(Object prevVal, Object value)
        {
            // The listener receives Object values, hence the cast back to SourceMode.
            tooltipBehavior.setSourceMode((SourceMode) value);
        }
    }, SourceMode.AllSeries);

    protected final SmartPropertyBoolean showTooltipProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(boolean prevVal, boolean value)
        {
            // Before attach nothing is pushed, and attachTo later reads the stored value. After
            // attach, hiding unbinds the series and disables the behavior, while showing rebinds
            // and enables it.
            if (isAttached())
            {
                tooltipBehavior.setObservableSeries(value ? getObservableSeries() : null);
                tooltipBehavior.setIsEnabled(value);
            }
        }
    }, true);
}
