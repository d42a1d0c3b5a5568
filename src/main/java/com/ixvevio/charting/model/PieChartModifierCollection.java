/*
 * Pie-chart version of the modifier collection. It subscribes to pie-rendered and resized messages
 * when attached with additional contracts, and unsubscribes by token before the core detach clears
 * the services. Change callbacks arrive with an index whose meaning differs from the cartesian
 * collection: for collection changes, 0 is renderable series, 1 is selected series, 2 is segments
 * and 3 is selected segments. For property changes, only 0 and 2 are handled. Each segment event
 * is forwarded by index to every modifier.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;

import java.util.Collection;

public class PieChartModifierCollection extends ChartModifierCollectionBase<IPieChartModifier>
{
    private final PieRenderedHandler renderHandler = new PieRenderedHandler(this);
    private final ParentResizeAction resizeHandler = new ParentResizeAction(this);
    private MessageSubscriptionToken renderToken;
    private MessageSubscriptionToken resizeToken;

    /**
     * Casts each message to PieChartRenderedMessage before forwarding it to the owning collection.
     */
    private static class PieRenderedHandler implements Action1
    {
        private final PieChartModifierCollection owner;

        PieRenderedHandler(PieChartModifierCollection owner)
        {
            this.owner = owner;
        }

        @Override
        public void execute(final Object message)
        {
            owner.onPieRenderSurfaceRendered((PieChartRenderedMessage) message);
        }
    }

    public PieChartModifierCollection()
    {
    }

    public PieChartModifierCollection(Collection<IPieChartModifier> collection)
    {
        super(collection);
    }

    @Override
    public void attachTo(IServiceContainer services, boolean additionalContracts)
    {
        super.attachTo(services, additionalContracts);

        // As in the cartesian collection, subscriptions are tied to additionalContracts so they
        // match the core's subscribed flag, which detach checks.
        if (additionalContracts)
        {
            final IEventAggregator eventAggregator = services.getService(IEventAggregator.class);
            renderToken = eventAggregator.subscribe(PieChartRenderedMessage.class, renderHandler);
            resizeToken = eventAggregator.subscribe(ResizedMessage.class, resizeHandler);
        }
    }

    @Override
    public void detach()
    {
        // This must run before super.detach, because getServices returns null once the core has
        // detached.
        if (isSubscribedToEvents())
        {
            final IEventAggregator eventAggregator = getServices().getService(IEventAggregator.class);
            eventAggregator.unsubscribe(renderToken);
            eventAggregator.unsubscribe(resizeToken);
        }
        super.detach();
    }

    public final void onPieRenderSurfaceRendered(PieChartRenderedMessage message)
    {
        // The size is read once before the loop, and each modifier is reached by index.
        for (int i = 0, collectionSize = size(); i < collectionSize; i++)
        {
            get(i).onPieRenderSurfaceRendered(message);
        }
    }

    @Override
    public void onPropertyChanged(int index)
    {
        // Indices 1 and 3 exist only as collection changes and are ignored here, as is any other
        // value.
        switch (index)
        {
            //renderable series
            case 0:
                ChangeListenerHelpers.onRenderableSeriesDrasticallyChanged(this);
                break;

            //segment collection
            case 2:
                onSegmentCollectionDrasticallyChanged();
                break;
        }
    }

    @Override
    public void onCollectionChanged(int index, CollectionChangedEventArgs<?> args)
    {
        switch (index)
        {
            //renderable series
            case 0:
                ChangeListenerHelpers.onRenderableSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;

            //selected series
            case 1:
                ChangeListenerHelpers.onSelectedSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;

            //segment collection
            case 2:
                // The unchecked cast relies on index 2 always carrying segment changes.
                onSegmentsCollectionChanged((CollectionChangedEventArgs<IPieSegment>) args);
                break;

            //selected segments
            case 3:
                onSelectedSegmentsCollectionChanged((CollectionChangedEventArgs<IPieSegment>) args);
                break;
        }
    }

    /**
     * Notifies every modifier that the segment collection was replaced or rebuilt as a whole, as
     * opposed to the item-level changes handled below.
     */
    public final void onSegmentCollectionDrasticallyChanged()
    {
        for (int i = 0, collectionSize = size(); i < collectionSize; i++)
        {
            get(i).onSegmentCollectionDrasticallyChanged();
        }
    }

    public final void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args)
    {
        for (int i = 0, collectionSize = size(); i < collectionSize; i++)
        {
            get(i).onSegmentsCollectionChanged(args);
        }
    }

    public final void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args)
    {
        for (int i = 0, collectionSize = size(); i < collectionSize; i++)
        {
            get(i).onSelectedSegmentsCollectionChanged(args);
        }
    }
}
