/*
 * Integer range for indexes. It counts as defined only when the base check passes and both ends
 * are non-negative, and growBy widens it by truncated fractions of its span.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IndexRange extends NumericRange<Integer> {
    @Override
    public final Class<Integer> getValueType() {
        return Integer.class;
    }

    public IndexRange() {
        this(0, 0);
    }

    @Override
    public boolean getIsDefined() {
        return super.getIsDefined() && getMin() >= 0 && getMax() >= 0;
    }

    @Override
    public void growBy(double min, double max) {

        final int diff = getDiff();

        final boolean isDiffZero = getIsZero();
        final int relativeMin = isDiffZero ? getMin() : diff;
        final int relativeMax = isDiffZero ? getMax() : diff;

        int newMin = getMin() - (int) (min * relativeMin);
        int newMax = getMax() + (int) (max * relativeMax);

        // After this step newMin holds the larger value and newMax the smaller, so the call below
        // always stores them in ascending order. For example, -1 and 12 become newMin 12 and
        // newMax -1, which are stored as [-1,12].
        if (newMin < newMax) {
            final int tmp = newMin;
            newMin = newMax;
            newMax = tmp;
        }

        setMinMax(newMax, newMin);
    }

    public IndexRange(Integer min, Integer max) {
        super(min, max, GenericMathFactory.INTEGER_MATH);
    }

    public IndexRange(final IndexRange rhs) {
        super(rhs, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        return new IndexRange(this);
    }

}
