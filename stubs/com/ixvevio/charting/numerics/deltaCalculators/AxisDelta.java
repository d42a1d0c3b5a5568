// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics.deltaCalculators;

public class AxisDelta<T extends Comparable<T>> implements IAxisDelta<T> {
    private T minorDelta;
    private T majorDelta;

    public AxisDelta(T minorDelta, T majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    public final void setMinorMajorDelta(T minorDelta, T majorDelta) {
        this.minorDelta = minorDelta;
        this.majorDelta = majorDelta;
    }

    @Override
    public final T getMajorDelta() {
        return majorDelta;
    }

    @Override
    public final T getMinorDelta() {
        return minorDelta;
    }
}
