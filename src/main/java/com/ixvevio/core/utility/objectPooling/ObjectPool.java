package com.ixvevio.core.utility.objectPooling;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Describes an objectPool for tracking and cleaning up any resources held by an object when no longer in use
 */
public final class ObjectPool<T extends ICleanable> {

    /**
     * Guards the available queue; count is written inside get but read without it.
     */
    private final Object lock = new Object();

    private final Queue<T> available;
    private final Factory<T> factory;

    /**
     * Counts objects made by a factory, not those waiting in the pool; put never changes it.
     */
    private int count;

    public ObjectPool(Factory<T> factory) {
        this.factory = factory;
        available = new LinkedList<>();
    }


    /**
     * Gets an object from the pool, or creates a new one with the default factory
     */
    public final T get() {
        return this.get(factory);
    }


    /**
     * Reads the queue without the lock, so the answer can be stale while other threads use the
     * pool.
     */
    public final boolean isEmpty() {
        return available.isEmpty();
    }

    /**
     * Returns the object to the pool
     *
     * @param value The object to return to the pool
     */
    public final void put(T value) {
        // Cleaned before it goes back, so anything that takes it from the pool receives a cleared
        // object; clear runs outside the lock.
        value.clear();
        synchronized (lock) {
            available.add(value);
        }
    }


    public final int size() {
        return count;
    }

    /**
     * A pooled object is reused when one is there and the given factory is then not called;
     * otherwise a new one is made and counted.
     */
    public final T get(Factory<T> factory) {
        synchronized (lock) {
            if (available.size() > 0) {
                return available.remove();
            }

            count++;
            return factory.create();
        }
    }

}
