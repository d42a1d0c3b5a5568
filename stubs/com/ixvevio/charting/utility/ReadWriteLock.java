// Stand-in for the charting library's missing core.
package com.ixvevio.charting.utility;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ReadWriteLock implements IReadWriteLock {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @Override
    public void readLock() {
        lock.readLock().lock();
    }

    @Override
    public void readUnlock() {
        lock.readLock().unlock();
    }

    @Override
    public void writeLock() {
        lock.writeLock().lock();
    }

    @Override
    public void writeUnlock() {
        lock.writeLock().unlock();
    }
}
