/*
 * Holds the series and its current render pass data while a nearest-point provider is attached.
 * attachTo reads both from the service container, and detach clears them, so subclasses may use
 * these fields only between the two calls.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class NearestPointProviderBase<T extends ISeriesRenderPassData> implements INearestPointProvider {
    private boolean attached;

    /**
     * The render pass type that subclasses expect. attachTo checks the series' current pass
     * against it with Guard.
     */
    private final Class<T> renderPassDataType;
    protected T currentRenderPassData;
    protected IRenderableSeries renderableSeries;

    protected NearestPointProviderBase(Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        renderableSeries = services.getService(IRenderableSeries.class);
        // The render pass is captured once at attach time, so a later pass is seen only after
        // detaching and attaching again.
        currentRenderPassData = Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), renderPassDataType);
        attached = true;
    }

    @Override
    public void detach() {
        renderableSeries = null;
        currentRenderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}
