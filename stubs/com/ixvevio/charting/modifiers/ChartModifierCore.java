// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** What every chart modifier has: its services, whether it is enabled, and the events it hears. */
public abstract class ChartModifierCore implements IChartModifierCore {
    protected static final String TAG = "ChartModifier";

    protected final AttachableServiceContainer services = new AttachableServiceContainer();
    private boolean isEnabled = true;
    private boolean receiveHandledEvents;
    private String name = getClass().getSimpleName();

    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
    }

    @Override
    public void detach() {
        services.detach();
    }

    @Override
    public boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public IServiceContainer getServices() {
        return services;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public final boolean getIsEnabled() {
        return isEnabled;
    }

    @Override
    public final void setIsEnabled(boolean isEnabled) {
        if (this.isEnabled == isEnabled) return;
        this.isEnabled = isEnabled;
        onIsEnabledChanged(isEnabled);
    }

    protected void onIsEnabledChanged(boolean isEnabled) {
    }

    @Override
    public final boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    @Override
    public final void setReceiveHandledEvents(boolean receiveHandledEvents) {
        this.receiveHandledEvents = receiveHandledEvents;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
    }

    @Override
    public void onGenericMotion(ModifierTouchEventArgs args) {
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
    }

    @Override
    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
    }

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
    }
}
