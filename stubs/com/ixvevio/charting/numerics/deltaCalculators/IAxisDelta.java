// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.deltaCalculators;

public interface IAxisDelta<T extends Comparable<T>> {
    T getMajorDelta();

    T getMinorDelta();
}
