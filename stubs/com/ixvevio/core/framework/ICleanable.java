// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

public interface ICleanable {
    void clear();
}
