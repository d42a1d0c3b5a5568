// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

public interface IRangeChangeObserver<T> {
    /** updateMode: 0 both ends changed, 1 only max, 2 only min. */
    void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int updateMode);
}
