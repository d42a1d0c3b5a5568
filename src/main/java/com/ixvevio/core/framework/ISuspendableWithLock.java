package com.ixvevio.core.framework;

import java.util.concurrent.locks.ReadWriteLock;

/**
 * Represents an object that allows clients to suspend updates temorarily and then resume updates when required. This is
 * useful when making multiple property changes so as not to notify listeners of invalidations at every property
 * change. Each method that will <strong>modify</strong> this object should take out a write lock on the value
 * retrieved through {@link #getLock()}.
 */
public interface ISuspendableWithLock extends ISuspendable {

    /**
    *Get object with pending updates lock. Acquire write lock before changing parameters. <br/><br/>
    * Example code: <br/>
    * <code>
    * Lock writeLock = suspendable.getLock().writeLock(); <br/>
    * writeLock.lock(); <br/>
    * try{ <br/>
    *     // Acquire write lock before changing parameters <br/>
    * }finally{ <br/>
    *         writeLock.unlock(); <br/>
    * } <br/>
    * </code>
    **/
    ReadWriteLock getLock();
}
