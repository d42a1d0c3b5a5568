/*
 * Byte range built on the shared byte math; growBy widens it by fractions of its span, and clone
 * copies it through the copy constructor.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class ByteRange extends NumericRange<Byte> {
    @Override
    public final Class<Byte> getValueType() {
        return Byte.class;
    }

    public ByteRange() {
        this((byte)0, (byte)0);
    }

    @Override
    public void growBy(double min, double max) {
        final byte diff = getDiff();

        final byte relativeMin = (byte) (diff == 0 ? getMin() : diff);
        final byte relativeMax = (byte) (diff == 0 ? getMax() : diff);

        // The math runs in double and the cast truncates. For example, [10,20] grown by 0.25 on
        // each side gives 7.5 and 22.5, which are stored as 7 and 22.
        byte newMin = (byte) (getMin() - relativeMin * min);
        byte newMax = (byte) (getMax() + relativeMax * max);

        setMinMax(newMin, newMax);
    }

    public ByteRange(final Byte min, final Byte max) {
        super(min, max, GenericMathFactory.BYTE_MATH);
    }

    public ByteRange(final ByteRange rhs) {
        super(rhs, GenericMathFactory.BYTE_MATH);
    }

    @Override
    public IRange<Byte> clone() throws CloneNotSupportedException {
        return new ByteRange(this);
    }
}
