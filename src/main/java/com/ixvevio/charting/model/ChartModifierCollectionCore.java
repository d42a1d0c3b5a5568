/*
 * Keeps an observable list of modifiers attached to a service container along with the list
 * itself. attachTo stores the services and the surface, attaches every item, and, when additional
 * contracts are requested, subscribes each item to motion events on the surface. A collection
 * observer keeps later additions and removals in step: removed items are detached, and added items
 * are attached only while the collection is attached. detach reverses this and resets all shared
 * state.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.touch.IMotionEventManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ChartModifierCollectionCore<T extends IChartModifierCore> extends ObservableCollection<T> implements IAttachable, IServiceProvider
{
    private IServiceContainer services;
    private IIxveVioSurfaceBase surface;
    private boolean attached = false;
    private boolean subscribedToEvents = false;

    protected ChartModifierCollectionCore()
    {
        this(Collections.<T>emptyList());
    }

    protected ChartModifierCollectionCore(Collection<T> collection)
    {
        super(collection);
        // Old items are detached before new ones are attached, so a replace first releases the old
        // item and then attaches the new one.
        addObserver(new ICollectionObserver<T>()
        {
            @Override
            public void onCollectionChanged(ObservableCollection<T> sender, CollectionChangedEventArgs<T> args)
            {
                final List<T> oldItems = args.getOldItems();
                final List<T> newItems = args.getNewItems();

                if (oldItems != null)
                {
                    detachItems(oldItems);
                }
                if (newItems != null && attached)
                {
                    attachItems(newItems);
                }
            }
        });
    }

    @Override
    public final void attachTo(IServiceContainer services)
    {
        // The single-argument attach always requests additional contracts, so items are subscribed
        // to motion events.
        attachTo(services, true);
    }

    @Override
    public void detach()
    {
        // Items must be detached while the services are still set, because motion-event
        // unsubscription looks up the manager through them.
        detachItems(this);
        surface = null;
        services = null;
        attached = false;
        subscribedToEvents = false;
    }

    @Override
    public IServiceContainer getServices()
    {
        return services;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }

    protected final boolean isSubscribedToEvents()
    {
        return subscribedToEvents;
    }

    private void detachItems(Collection<T> collection)
    {
        for (T item : collection)
        {
            if (subscribedToEvents)
            {
                services.getService(IMotionEventManager.class).unsubscribe(item);
            }
            item.detach();
        }
    }

    public void attachTo(final IServiceContainer services, final boolean additionalContracts)
    {
        this.services = services;
        attached = true;
        // Both the flag and the surface must be set before attachItems runs, since each item's
        // motion subscription reads them.
        subscribedToEvents = additionalContracts;
        surface = services.getService(IIxveVioSurfaceBase.class);
        attachItems(this);
    }

    private void attachItems(Collection<T> collection)
    {
        for (T item : collection)
        {
            // Each item is attached before it is subscribed to motion events on the surface.
            item.attachTo(services);
            if (subscribedToEvents)
            {
                services.getService(IMotionEventManager.class).subscribe(surface, item);
            }
        }
    }
}
