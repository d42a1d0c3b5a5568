// Stand-in for the charting library's missing core.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

public interface IRange<T extends Comparable> extends Cloneable {
    IRange<T> clone() throws CloneNotSupportedException;

    void addRangeChangeObserver(IRangeChangeObserver<T> observer);

    void removeRangeChangeObserver(IRangeChangeObserver<T> observer);

    void clipTo(IRange<T> clipByRange);

    void clipTo(IRange<T> clipByRange, RangeClipMode clipMode);

    T getDiff();

    boolean getIsDefined();

    boolean getIsMinMaxValid();

    boolean getIsZero();

    IMath<T> getMath();

    T getMax();

    T getMin();

    double getMaxAsDouble();

    double getMinAsDouble();

    Class<T> getValueType();

    void growBy(double min, double max);

    boolean isValueWithinRange(T value);

    void set(IRange<T> from);

    void setMax(T max);

    void setMin(T min);

    void setMinMax(T min, T max);

    void setMinMaxDouble(double min, double max);

    void setMinMaxDoubleForced(double min, double max);

    void setMinMaxForced(T min, T max);

    void setMinMaxWithLimit(double min, double max, IRange<T> limitToRange);

    void union(IRange<T> range);

    void union(T min, T max);
}
