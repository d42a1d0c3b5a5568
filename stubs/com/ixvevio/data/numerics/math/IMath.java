// Stand-in for the charting library's missing core.
package com.ixvevio.data.numerics.math;

public interface IMath<T> {
    T fromDouble(double value);

    double toDouble(T value);

    int compare(T a, T b);

    T min(T a, T b);

    T max(T a, T b);

    T subtract(T a, T b);

    T getZeroValue();
}
