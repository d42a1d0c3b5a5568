// Stand-in for the charting library's missing core.
package com.ixvevio.core.model;

public interface IValues<T> {
    Class<T> getValuesType();

    int size();

    void clear();
}
