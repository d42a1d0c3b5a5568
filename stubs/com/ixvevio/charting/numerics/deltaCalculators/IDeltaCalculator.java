// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.deltaCalculators;

public interface IDeltaCalculator<T extends Comparable<T>> {
    IAxisDelta<T> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int majorIntervals);
}
