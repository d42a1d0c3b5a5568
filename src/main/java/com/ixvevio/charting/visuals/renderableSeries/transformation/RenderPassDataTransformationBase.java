/*
 * Binds a transformation to the current render-pass data of the series found in the service
 * container, and drives four subclass hooks around it. attachTo resolves the data and snapshots it
 * via saveOriginalData, transform runs applyTransformation, onRenderPassDataChanged re-snapshots
 * before notifying the subclass, and detach runs discardTransformation and then releases the
 * references. The attached flag gates both transform and data-change handling, so those calls do
 * nothing before attachTo or after detach. detach itself needs a prior attachTo because it reads
 * the lock from renderPassData.
 */
package com.ixvevio.charting.visuals.renderableSeries.transformation;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class RenderPassDataTransformationBase<TRenderPassData extends ISeriesRenderPassData> implements IRenderPassDataTransformation {
    protected TRenderPassData renderPassData;

    private final Class<TRenderPassData> renderPassDataType;
    private IRenderableSeries renderableSeries;

    private boolean attached;

    protected RenderPassDataTransformationBase(final Class<TRenderPassData> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    protected abstract void onInternalRenderPassDataChanged();

    protected abstract void saveOriginalData();

    protected abstract void applyTransformation();

    protected abstract void discardTransformation();

    /**
     * Subclasses may override this to add conditions; the default requires only being attached.
     */
    protected boolean shouldUpdateOnRenderPassDataChanged() {
        return attached;
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        renderableSeries = services.getService(IRenderableSeries.class);

        // The data is checked by Guard.instanceOf against the class passed to the constructor
        // before the cast.
        renderPassData = (TRenderPassData) Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), renderPassDataType);

        attached = true;

        // Invalid data is not snapshotted here, so the snapshot waits for the next
        // onRenderPassDataChanged.
        if (renderPassData.isValid()) {
            final IReadWriteLock lock = renderPassData.getLock();

            lock.readLock();

            try {
                saveOriginalData();
            } finally {
                lock.readUnlock();
            }
        }
    }

    @Override
    public void detach() {
        final IReadWriteLock lock = renderPassData.getLock();

        lock.readLock();

        try {
            discardTransformation();
        } finally {
            lock.readUnlock();
        }

        renderableSeries = null;
        renderPassData = null;

        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public final void onRenderPassDataChanged() {
        if (shouldUpdateOnRenderPassDataChanged()) {
            // Originals are refreshed first so the subclass hook sees the snapshot of the new
            // data.
            saveOriginalData();
            onInternalRenderPassDataChanged();
        }
    }

    @Override
    public final void transform() {
        if (isAttached()) {
            applyTransformation();
        }
    }
}
