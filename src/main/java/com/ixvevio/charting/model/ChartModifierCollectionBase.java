/*
 * Adds chart-listener registration to the attach and detach lifecycle, so the collection receives
 * onPropertyChanged and onCollectionChanged callbacks while it is attached.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.changeListener.IChartListener;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.core.IServiceContainer;

import java.util.Collection;

public abstract class ChartModifierCollectionBase<T extends IChartModifierCore> extends ChartModifierCollectionCore<T> implements IChartListener
{
    @SuppressWarnings("FieldCanBeLocal")
    protected IChartListenerService changeService;

    protected ChartModifierCollectionBase()
    {
        super();
    }

    protected ChartModifierCollectionBase(Collection<T> collection)
    {
        super(collection);
    }

    @Override
    public void attachTo(IServiceContainer services, boolean additionalContracts)
    {
        // Attaching the core first means the services and items are in place before the listener
        // service can call back into this collection.
        super.attachTo(services, additionalContracts);
        changeService = services.getService(IChartListenerService.class);
        changeService.addListener(this);
    }

    @Override
    public void detach()
    {
        // The listener is removed and the field cleared before the core detaches the items and
        // clears the services.
        changeService.removeListener(this);
        changeService = null;
        super.detach();
    }

}
