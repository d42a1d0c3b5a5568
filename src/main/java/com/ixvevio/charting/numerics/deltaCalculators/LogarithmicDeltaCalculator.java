/*
 * Delta calculator for logarithmic axes. Each call builds a fresh LogarithmicDeltaCalculation with
 * the configured base and returns only its delta, discarding the range it computes.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public class LogarithmicDeltaCalculator extends NumericDeltaCalculatorBase {

    /**
     * Base 10 is used until setLogarithmicBase changes it.
     */
    private double logarithmicBase = 10;

    @Override
    protected IAxisDelta<Double> calculateDeltaInternal(double minValue, double maxValue, int minorsPerMajor, int majorIntervals) {
        LogarithmicDeltaCalculation deltaCalculator = new LogarithmicDeltaCalculation(minValue, maxValue, logarithmicBase, minorsPerMajor, majorIntervals);
        deltaCalculator.calculate();
        return deltaCalculator.delta;
    }

    public final double getLogarithmicBase() {
        return logarithmicBase;
    }

    public final void setLogarithmicBase(final double logarithmicBase) {
        this.logarithmicBase = logarithmicBase;
    }
}
