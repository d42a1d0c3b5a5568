/*
 * Sends master and slave touch down, move and up events to a pie tooltip behavior, passing true
 * for master events and false for slave events. Two observable properties drive the behavior. The
 * source mode is forwarded to it on each change. The show-tooltip flag, while attached, gives the
 * behavior the surface's renderable series (or null when false) and enables or disables it.
 * attachTo and a drastic series change both reset the observed series and then rebind it only if
 * tooltips are shown. detach releases the series before detaching the behavior and the base.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartTooltipBehaviorBase;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class PieChartTooltipModifierBase extends PieChartMasterSlaveTouchModifierBase {
    /**
     * Defaults to AllSeries, and its listener copies each new value into the tooltip behavior.
     */
    protected final SmartProperty<SourceMode> sourceModeProperty;
    /**
     * Defaults to true, so a new modifier shows tooltips once it is attached.
     */
    protected final SmartPropertyBoolean showTooltipProperty;

    protected final PieChartTooltipBehaviorBase<?> tooltipBehavior;


    protected PieChartTooltipModifierBase(final PieChartTooltipBehaviorBase<?> tooltipBehavior) {
        super();

        // The listener reads tooltipBehavior through the outer instance when it runs, so it uses
        // the behavior stored at the end of this constructor.
        this.sourceModeProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener() {
            @Override
            public void onPropertyChanged(Object oldValue, Object newValue) {
                PieChartTooltipModifierBase.this.tooltipBehavior.setSourceMode((SourceMode) newValue);
            }
        }, SourceMode.AllSeries);

        this.showTooltipProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener() {
            @Override
            public void onPropertyChanged(boolean oldValue, boolean newValue) {
                // While detached, a change is only stored. attachTo later reads the stored value
                // to decide the enable state and whether to bind series.
                if (PieChartTooltipModifierBase.this.isAttached()) {
                    PieChartTooltipModifierBase.this.tooltipBehavior.setObservableSeries(newValue ? PieChartTooltipModifierBase.this.getObservableSeries() : null);
                    PieChartTooltipModifierBase.this.tooltipBehavior.setIsEnabled(newValue);
                }
            }
        }, true);

        this.tooltipBehavior = tooltipBehavior;
    }

    public final boolean getShowTooltip() {
        return showTooltipProperty.getValue();
    }

    public final void setShowTooltip(boolean showTooltip) {
        showTooltipProperty.setStrongValue(showTooltip);
    }

    public final SourceMode getSourceMode() {
        return sourceModeProperty.getValue();
    }

    public final void setSourceMode(SourceMode sourceMode) {
        this.sourceModeProperty.setStrongValue(sourceMode);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);

        // The behavior is attached with the current show-tooltip value as the third argument, so a
        // modifier created with tooltips off starts with a disabled behavior.
        ModifierBehavior.attachTo(tooltipBehavior, this, showTooltipProperty.getValue());

        // Clearing first means the behavior never keeps a collection from an earlier surface, even
        // when tooltips are off and no new series is bound.
        tooltipBehavior.setObservableSeries(null);

        if (showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    /**
     * Returns the series observed by the tooltip behavior
     */
    protected ObservableCollection<IPieRenderableSeries> getObservableSeries() {
        // getParentSurface is non-null only while attached, and this class calls the method only
        // from attachTo, the attached branch of the listener, and the drastic-change hook.
        return getParentSurface().getRenderableSeries();
    }

    @Override
    public void detach() {
        // The observed series are released before the behavior detaches, so it stops tracking the
        // surface's collection first.
        tooltipBehavior.setObservableSeries(null);
        tooltipBehavior.detach();

        super.detach();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        // Master touches pass true, and the matching slave handlers below pass false for the same
        // begin, update and end calls.
        tooltipBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        tooltipBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        tooltipBehavior.onEndUpdate(point, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF point) {
        tooltipBehavior.onBeginUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF point) {
        tooltipBehavior.onUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF point) {
        tooltipBehavior.onEndUpdate(point, false);
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        // The surface's collection may have been replaced, so the binding is dropped and rebuilt
        // against the current collection only when tooltips are shown.
        super.onRenderableSeriesDrasticallyChanged();

        tooltipBehavior.setObservableSeries(null);

        if (showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    @Override
    protected void clearAll() {
        // Only the tooltip behavior is cleared here. PieChartTooltipModifier calls this method and
        // then clears its drawable behavior as well.
        tooltipBehavior.clear();
    }
}
