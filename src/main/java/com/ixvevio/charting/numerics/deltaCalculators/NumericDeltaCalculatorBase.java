/*
 * Converts the Comparable bounds to doubles and checks each with Guard.argumentIsRealNumber. Only
 * then does it hand them to the subclass's calculateDeltaInternal, so implementations receive
 * plain doubles.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;

public abstract class NumericDeltaCalculatorBase implements IDeltaCalculator<Double> {

    @Override
    public IAxisDelta<Double> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int majorIntervals) {
        double minValue = ComparableUtil.toDouble(min);
        double maxValue = ComparableUtil.toDouble(max);

        Guard.argumentIsRealNumber(minValue);
        Guard.argumentIsRealNumber(maxValue);

        return calculateDeltaInternal(minValue, maxValue, minorsPerMajor, majorIntervals);
    }

    /**
     * Receives the checked bounds and the caller's counts unchanged.
     */
    protected abstract IAxisDelta<Double> calculateDeltaInternal(double minValue, double maxValue, int minorsPerMajor, int majorIntervals);
}
