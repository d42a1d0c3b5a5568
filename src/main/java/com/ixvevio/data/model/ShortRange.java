/*
 * Short range on the shared short math. growBy widens each end by a fraction of the span, or of
 * the end itself when the span is zero.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class ShortRange extends NumericRange<Short> {
    @Override
    public final Class<Short> getValueType() {
        return Short.class;
    }

    public ShortRange() {
        this((short)0, (short)0);
    }

    @Override
    public void growBy(double min, double max) {
        final short diff = getDiff();

        final short relativeMin = (short) (diff == 0 ? getMin() : diff);
        final short relativeMax = (short) (diff == 0 ? getMax() : diff);

        // Computed in double, then truncated by the cast. For example, [0,10] grown by 0.25 per
        // side gives -2.5 and 12.5, which are stored as -2 and 12.
        short newMin = (short) (getMin() - relativeMin * min);
        short newMax = (short) (getMax() + relativeMax * max);

        setMinMax(newMin, newMax);
    }

    public ShortRange(final Short min, final Short max) {
        super(min, max, GenericMathFactory.SHORT_MATH);
    }

    public ShortRange(final ShortRange rhs) {
        super(rhs, GenericMathFactory.SHORT_MATH);
    }

    @Override
    public IRange<Short> clone() throws CloneNotSupportedException {
        return new ShortRange(this);
    }

}
