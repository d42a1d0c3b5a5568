package com.ixvevio.core.framework;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents an object that allows clients to suspend updates temorarily and then resume updates when required. This is
 * useful when making multiple property changes so as not to notify listeners of invalidations at every property change.
 */
public interface ISuspendable {
    /**
     * Gets a value indicating whether updates are suspended
     *
     */
    boolean getIsSuspended();

    /**
     * Gets the count of suspends that have been requested through {@link ISuspendable#suspendUpdates()}
     *
     */
    AtomicInteger getUpdateSuspenderCount();

    /**
     * Suspends any updates to subscribers such as invalidations or listeners
     *
     * @return a disposable object that will re-enable updates when {@link IDisposable#dispose()} is called
     */
    IUpdateSuspender suspendUpdates();

    /**
     * Notifies the suspendable that an {@link IUpdateSuspender} has been {@link IDisposable#dispose()}d
     *
     * @param suspender the suspender that is being disposed
     */
    void resumeUpdates(IUpdateSuspender suspender);

    /**
     * Decrements the count of suspends that have been requested through {@link ISuspendable#suspendUpdates()}
     */
    void decrementSuspend();
}
