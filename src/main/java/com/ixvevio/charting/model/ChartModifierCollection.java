/*
 * Fans chart events out to every modifier in the collection. On attach with additional contracts,
 * it subscribes to rendered and resized messages on the event aggregator and keeps the tokens so
 * that detach can unsubscribe. Property and collection change callbacks from the base listener
 * arrive with an integer index, which is mapped to series, x axes, y axes, annotations or selected
 * series. Each branch then forwards to a helper or to a local loop that calls every modifier.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;

import java.util.Collection;

public class ChartModifierCollection extends ChartModifierCollectionBase<IChartModifier>
{
    /**
     * Message handlers are created once per collection, so the same instances are subscribed and
     * later unsubscribed by token.
     */
    private final RenderedHandler renderHandler = new RenderedHandler(this);
    private final ParentResizeAction resizeHandler = new ParentResizeAction(this);
    private MessageSubscriptionToken renderToken;
    private MessageSubscriptionToken resizeToken;

    /**
     * A static nested class with an explicit owner reference; it casts each incoming message to
     * RenderedMessage before forwarding it.
     */
    private static class RenderedHandler implements Action1
    {
        private final ChartModifierCollection owner;

        private RenderedHandler(ChartModifierCollection owner)
        {
            this.owner = owner;
        }

        @Override
        public void execute(final Object message)
        {
            owner.onRenderSurfaceRendered((RenderedMessage) message);
        }
    }

    public ChartModifierCollection()
    {
    }

    public ChartModifierCollection(Collection<IChartModifier> collection)
    {
        super(collection);
    }

    @Override
    public void attachTo(IServiceContainer services, boolean additionalContracts)
    {
        super.attachTo(services, additionalContracts);

        // Subscriptions happen only when additional contracts are requested, which matches the
        // subscribedToEvents flag that the core class sets from the same argument.
        if (additionalContracts)
        {
            final IEventAggregator eventAggregator = services.getService(IEventAggregator.class);
            renderToken = eventAggregator.subscribe(RenderedMessage.class, renderHandler);
            resizeToken = eventAggregator.subscribe(ResizedMessage.class, resizeHandler);
        }
    }



    @Override
    public void detach()
    {
        // Unsubscribing must come before super.detach, because the core detach clears the services
        // and the subscribed flag that this block depends on.
        if (isSubscribedToEvents())
        {
            final IEventAggregator eventAggregator = getServices().getService(IEventAggregator.class);
            eventAggregator.unsubscribe(renderToken);
            eventAggregator.unsubscribe(resizeToken);
        }
        super.detach();
    }

    public final void onParentSurfaceResized(ResizedMessage message)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onParentSurfaceResized(message);
        }
    }

    public final void onRenderSurfaceRendered(final RenderedMessage message)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onRenderSurfaceRendered(message);
        }
    }

    public final void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onAnnotationsCollectionChanged(args);
        }
    }

    public final void onAnnotationsDrasticallyChanged()
    {
        for (IChartModifier modifier : this)
        {
            modifier.onAnnotationsDrasticallyChanged();
        }
    }

    @Override
    public void onPropertyChanged(int index)
    {
        // Index 3 is handled locally, and indices with no case, such as 4, are ignored.
        switch (index)
        {
            //renderable series
            case 0:
                ChangeListenerHelpers.onRenderableSeriesDrasticallyChanged(this);
                break;

            //x axis
            case 1:
                ChangeListenerHelpers.onXAxesDrasticallyChanged(this);
                break;

            //y axis
            case 2:
                ChangeListenerHelpers.onYAxesDrasticallyChanged(this);
                break;

            //annotations
            case 3:
                onAnnotationsDrasticallyChanged();
                break;
        }
    }

    @Override
    public void onCollectionChanged(int index, CollectionChangedEventArgs<?> args)
    {
        // The args are cast to the element type of the changed collection. Index 4 covers selected
        // series, which has no matching case in onPropertyChanged.
        switch (index)
        {
            //renderable series
            case 0:
                ChangeListenerHelpers.onRenderableSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;

            //x axis
            case 1:
                ChangeListenerHelpers.onXAxesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;

            //y axis
            case 2:
                ChangeListenerHelpers.onYAxesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;

            //annotations
            case 3:
                onAnnotationsCollectionChanged((CollectionChangedEventArgs<IAnnotation>) args);
                break;

            //selected series
            case 4:
                ChangeListenerHelpers.onSelectedSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;
        }
    }
}
