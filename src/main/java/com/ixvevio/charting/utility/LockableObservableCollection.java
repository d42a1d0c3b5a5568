/*
 * Adds a lock to an observable collection: each mutating override takes the write lock, calls the
 * base implementation and releases the lock in a finally block, so an exception from the base call
 * still unlocks it. Reads such as get or iteration take no lock here; the public lock field lets
 * other code coordinate its reads with these writes.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class LockableObservableCollection<E> extends ObservableCollection<E>
{
    /**
     * Public so other code can hold this same lock around its reads; the overrides below use only
     * its write side.
     */
    public final ReadWriteLock lock = new ReadWriteLock();

    public LockableObservableCollection()
    {
        super();
    }

    public LockableObservableCollection(int capacity)
    {
        super(capacity);
    }

    public LockableObservableCollection(Collection<? extends E> collection)
    {
        super(collection);
    }

    @Override
    public boolean add(E item)
    {
        // The lock is taken before the try, so the finally releases only a lock that was actually
        // acquired.
        lock.writeLock();
        try
        {
            return super.add(item);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public void add(int index, E object)
    {
        lock.writeLock();
        try
        {
            super.add(index, object);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection)
    {
        lock.writeLock();
        try
        {
            return super.addAll(collection);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection)
    {
        lock.writeLock();
        try
        {
            return super.addAll(index, collection);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public void clear()
    {
        lock.writeLock();
        try
        {
            super.clear();
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public E remove(int index)
    {
        lock.writeLock();
        try
        {
            return super.remove(index);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public boolean remove(Object object)
    {
        lock.writeLock();
        try
        {
            return super.remove(object);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public boolean removeAll(Collection<?> collection)
    {
        lock.writeLock();
        try
        {
            return super.removeAll(collection);
        } finally
        {
            lock.writeUnlock();
        }
    }

    /**
     * Range removal is protected but still takes the write lock, like every public mutator here.
     */
    @Override
    protected void removeRange(int start, int end)
    {
        lock.writeLock();
        try
        {
            super.removeRange(start, end);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public boolean retainAll(Collection<?> collection)
    {
        lock.writeLock();
        try
        {
            return super.retainAll(collection);
        } finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public E set(int index, E object)
    {
        lock.writeLock();
        try
        {
            return super.set(index, object);
        } finally
        {
            lock.writeUnlock();
        }
    }
}
