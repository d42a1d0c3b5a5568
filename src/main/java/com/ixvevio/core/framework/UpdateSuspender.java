/*
 * Tracks nested update suspensions through a counter held by the suspendable. Each new suspender
 * increments the counter and each dispose decrements it. Only the dispose that brings it to zero
 * resumes updates, and only if that suspender's resume flag is set. The using helpers run a task
 * inside one suspension.
 */
package com.ixvevio.core.framework;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.concurrent.locks.Lock;

public final class UpdateSuspender extends DisposableBase implements IUpdateSuspender {
    private final ISuspendable suspendable;
    private boolean resumeTarget;

    public static boolean getIsSuspended(final ISuspendable suspendable) {
        return suspendable.getUpdateSuspenderCount().get() != 0;
    }

    public static void using(final ISuspendable suspendable, final Runnable todo) {
        try (AutoCloseable o = suspendable.suspendUpdates()) {
            todo.run();
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    public static void using(final ISuspendableWithLock suspendable, final Runnable todo) {
        try (final AutoCloseable closeable = suspendable.suspendUpdates()) {
            final Lock writeLock = suspendable.getLock().writeLock();

            // The write lock is taken inside the suspension and released in the inner finally
            // before the suspender closes, so resumeUpdates runs without the lock held.
            writeLock.lock();

            try {
                todo.run();
            } finally {
                writeLock.unlock();
            }
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    public UpdateSuspender(final ISuspendable suspendable) {
        this.suspendable = suspendable;
        this.resumeTarget = true;
        suspendable.getUpdateSuspenderCount().incrementAndGet();
    }

    @Override
    public void dispose() {
        // With two nested suspenders, disposing the inner one drops the count from 2 to 1 and does
        // nothing. Disposing the outer one drops it to 0 and resumes.
        if (suspendable.getUpdateSuspenderCount().decrementAndGet() == 0 && resumeTarget) {
            suspendable.resumeUpdates(this);
        }
    }

    @Override
    public final boolean getResumeTargetOnClose() {
        return resumeTarget;
    }

    @Override
    public boolean isSuspended() {
        return getIsSuspended(suspendable);
    }

    @Override
    public final void setResumeTargetOnClose(final boolean value) {
        resumeTarget = value;
    }
}
