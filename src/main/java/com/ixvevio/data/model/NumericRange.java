/*
 * Base for ranges of Number types. It reports both ends through Number.doubleValue and passes the
 * bounds and math helper straight to RangeBase.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

public abstract class NumericRange<T extends Number & Comparable<T>> extends RangeBase<T> {

    @Override
    public final double getMaxAsDouble() {
        return getMax().doubleValue();
    }

    @Override
    public final double getMinAsDouble() {
        return getMin().doubleValue();
    }

    protected NumericRange(final T min, final T max, final IMath<T> math) {
        super(min, max, math);
    }

    protected NumericRange(final NumericRange<T> from, final IMath<T> math) {
        super(from, math);
    }
}
