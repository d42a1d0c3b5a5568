/*
 * Double range whose zero test uses DoubleUtil's tolerance check instead of exact equality. growBy
 * widens it by fractions of its span and keeps the result ordered.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class DoubleRange extends NumericRange<Double> {
    @Override
    public boolean getIsZero() {
        return DoubleUtil.isZero(getDiff());
    }

    @Override
    public final Class<Double> getValueType() {
        return Double.class;
    }

    public DoubleRange() {
        this(0.0D, 0.0D);
    }

    @Override
    public void growBy(double min, double max) {

        final double diff = getDiff();

        final boolean isDiffZero = getIsZero();
        // With a zero span, each end grows by a fraction of its own value. So [2,2] grown by 0.5
        // gives [1,3], while [0,10] grown by 0.1 and 0.2 gives [-1,12].
        final double relativeMin = isDiffZero ? getMin() : diff;
        final double relativeMax = isDiffZero ? getMax() : diff;

        double newMin = getMin() - min * relativeMin;
        double newMax = getMax() + max * relativeMax;

        // Negative factors can push the ends past each other; swapping keeps min at or below max.
        if (newMin >= newMax) {
            final double tmp = newMax;
            newMax = newMin;
            newMin = tmp;
        }

        // this protects against returning [0,0]
        if (DoubleUtil.isZero(newMin - newMax) && DoubleUtil.isZero(newMin)) {
            newMin = -1.0;
            newMax = 1.0;
        }

        setMinMax(newMin, newMax);
    }

    public DoubleRange(final Double min, final Double max) {
        super(min, max, GenericMathFactory.DOUBLE_MATH);
    }

    public DoubleRange(final DoubleRange from) {
        super(from, GenericMathFactory.DOUBLE_MATH);
    }

    @Override
    public IRange<Double> clone() throws CloneNotSupportedException {
        return new DoubleRange(this);
    }
}
