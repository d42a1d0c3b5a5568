// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

public interface IDisposable extends AutoCloseable {
    void dispose();
}
