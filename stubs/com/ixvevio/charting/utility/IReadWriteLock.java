// Stand-in for the charting library's missing core.
package com.ixvevio.charting.utility;

public interface IReadWriteLock {
    void readLock();

    void readUnlock();

    void writeLock();

    void writeUnlock();
}
