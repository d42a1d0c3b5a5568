/*
 * Float range that uses the same tolerance-based zero test and grow rule as DoubleRange. It
 * computes in float precision and stores the grown ends directly, without reordering or a zero
 * guard.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class FloatRange extends NumericRange<Float> {
    @Override
    public boolean getIsZero() {
        return DoubleUtil.isZero(getDiff());
    }
    @Override
    public final Class<Float> getValueType() {
        return Float.class;
    }

    public FloatRange() {
        this(0.0f, 0.0f);
    }

    @Override
    public void growBy(double min, double max) {

        final float diff = getDiff();

        final boolean isDiffZero = getIsZero();
        final float relativeMin = isDiffZero ? getMin() : diff;
        final float relativeMax = isDiffZero ? getMax() : diff;

        // The factors are narrowed to float first. [0,0] has a zero span and zero ends, so growing
        // it leaves it unchanged.
        float newMin = getMin() - relativeMin * (float)min;
        float newMax = getMax() + relativeMax * (float)max;

        setMinMax(newMin, newMax);
    }

    public FloatRange(final Float min, final Float max) {
        super(min, max, GenericMathFactory.FLOAT_MATH);
    }

    public FloatRange(FloatRange from) {
        super(from, GenericMathFactory.FLOAT_MATH);
    }

    @Override
    public IRange<Float> clone() throws CloneNotSupportedException {
        return new FloatRange(this);
    }
}
