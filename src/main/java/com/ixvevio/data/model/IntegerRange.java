/*
 * Integer range on the shared integer math. growBy widens each end by a truncated fraction of the
 * span, or of the end value itself when the span is zero.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IntegerRange extends NumericRange<Integer> {
    @Override
    public final Class<Integer> getValueType() {
        return Integer.class;
    }

    public IntegerRange() {
        this(0, 0);
    }

    @Override
    public void growBy(double min, double max) {

        final int diff = getDiff();

        final int relativeMin = (int) (diff == 0 ? getMin() : diff);
        final int relativeMax = (int) (diff == 0 ? getMax() : diff);

        // Only the grow amount is truncated: [0,10] grown by 0.15 per side moves each end by 1,
        // giving [-1,11].
        int newMin = getMin() - (int) (relativeMin * min);
        int newMax = getMax() + (int) (relativeMax * max);

        setMinMax(newMin, newMax);
    }

    public IntegerRange(final Integer min, final Integer max) {
        super(min, max, GenericMathFactory.INTEGER_MATH);
    }

    public IntegerRange(final IntegerRange rhs) {
        super(rhs, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        return new IntegerRange(this);
    }

}
