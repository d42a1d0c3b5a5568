/*
 * Keeps the series name, the observer list and an atomic suspend counter, and turns each change
 * into a notification. onDataSeriesChanged drops the event while UpdateSuspender reports this
 * series suspended; otherwise it calls each registered observer in list order while holding the
 * observer lock. suspendUpdates hands out an UpdateSuspender bound to this series. resumeUpdates
 * fires one drastically-changed event when that suspender asks for it on close.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DataSeriesCore implements IDataSeriesCore {
    public final static int DEFAULT_SIZE = 128;

    private String seriesName;
    private final List<IDataSeriesObserver> observers = new ArrayList<IDataSeriesObserver>();

    /**
     * Guards every read and write of observers; notification also holds it, so add and remove
     * calls from other threads wait until all observers have been called.
     */
    private final Object observersLock = new Object();

    private final AtomicInteger updateSuspenderCount = new AtomicInteger();

    @Override
    public final void addObserver(final IDataSeriesObserver observer) {
        Guard.notNull(observer, "observer");

        synchronized (this.observersLock) {
            ListUtil.safeAddExact(this.observers, observer);
        }
    }

    @Override
    public final void clear() {
        this.clear(true);
    }

    @Override
    public boolean getHasValues() {
        return this.getCount() > 0;
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final String getSeriesName() {
        return this.seriesName;
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return this.updateSuspenderCount;
    }

    protected final void onDataSeriesChanged(final int dataSeriesUpdateKind) {
        // While suspended, changes are not queued; they are dropped here.
        if (this.getIsSuspended()) {
            return;
        }

        synchronized (this.observersLock) {
            final int count = this.observers.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    this.observers.get(i).onDataSeriesChanged(this, dataSeriesUpdateKind);
                }
            }
        }
    }

    @Override
    public final void removeObserver(final IDataSeriesObserver observer) {
        synchronized (this.observersLock) {
            this.observers.remove(observer);
        }
    }

    @Override public void decrementSuspend() {
    }

    @Override
    public void resumeUpdates(final IUpdateSuspender suspender) {
        if (suspender.getResumeTargetOnClose()) {
            this.onDataSeriesChanged(DataSeriesUpdateCore.DATA_SERIES_DRASTICALLY_CHANGED);
        }
    }

    @Override
    public final void setSeriesName(final String seriesName) {
        // Objects.equals treats two nulls as equal, so setting the same name, null included, sends
        // no property-changed event.
        if (Objects.equals(this.seriesName, seriesName)) {
            return;
        }
        this.seriesName = seriesName;
        this.onDataSeriesChanged(DataSeriesUpdateCore.DATA_SERIES_PROPERTY_CHANGED);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }
}
