/*
 * Long range on the shared long math. growBy widens each end by a fraction of the span, using the
 * end value itself when the span is zero.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class LongRange extends NumericRange<Long> {
    @Override
    public final Class<Long> getValueType() {
        return Long.class;
    }

    public LongRange() {
        this(0L, 0L);
    }

    @Override
    public void growBy(double min, double max) {

        final long diff = getDiff();

        final long relativeMin = (long) (diff == 0L ? getMin() : diff);
        final long relativeMax = (long) (diff == 0L ? getMax() : diff);

        // The product is computed in double and truncated before adding, so [0,100] grown by 0.015
        // moves each end by 1.
        long newMin = getMin() - (long) (relativeMin * min);
        long newMax = getMax() + (long) (relativeMax * max);

        setMinMax(newMin, newMax);
    }

    public LongRange(final Long min, final Long max) {
        super(min, max, GenericMathFactory.LONG_MATH);
    }

    public LongRange(final LongRange rhs) {
        super(rhs, GenericMathFactory.LONG_MATH);
    }

    @Override
    public IRange<Long> clone() throws CloneNotSupportedException {
        return new LongRange(this);
    }

}
