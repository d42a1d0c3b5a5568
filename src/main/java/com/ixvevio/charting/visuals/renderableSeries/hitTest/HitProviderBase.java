/*
 * Base for hit providers tied to one type of render pass data. attachTo takes the renderable
 * series from the service container and checks its current render pass data against the class
 * given to the constructor, then stores both for subclasses. detach clears both fields. Subclasses
 * read currentRenderPassData directly, so their hit tests depend on running between attachTo and
 * detach.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class HitProviderBase<T extends ISeriesRenderPassData> implements IHitProvider
{
    private final Class<T> renderPassDataClass;

    private boolean attached;

    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;

    protected HitProviderBase(Class<T> renderPassDatClass)
    {
        this.renderPassDataClass = renderPassDatClass;
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        renderableSeries = services.getService(IRenderableSeries.class);

        final Object renderPassData = renderableSeries.getCurrentRenderPassData();
        //noinspection unchecked
        currentRenderPassData = (T) Guard.instanceOf(renderPassData, renderPassDataClass);

        // attached is set only after both fields have been stored.
        attached = true;
    }

    @Override
    public void detach()
    {
        renderableSeries = null;
        currentRenderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }
}
