/*
 * Computes logarithmic tick spacing as an exponent step and a linear minor step, and widens the
 * visible range to whole powers of the base.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;

class LogarithmicDeltaCalculation extends NiceStepCalculatorBase
{
    private final double logBase;

    LogarithmicDeltaCalculation(double min, double max, double logBase, int minorsPerMajor, int majorIntervals) {
        super(min, max, minorsPerMajor, majorIntervals);
        this.logBase = logBase;
    }

    public void calculate()
    {
        double logMax = DoubleUtil.log(max, logBase);

        // For min 1, max 1000 and base 10: maxExp is 3, minExp is 0, logRange is 3, and the range
        // becomes 1 to 1000.
        double maxExp = logMax > 0 ? Math.ceil(logMax) : Math.floor(logMax);
        double minExp = Math.floor(DoubleUtil.log(Math.abs(min), logBase));

        // A negative min adds its exponent to maxExp instead of subtracting it; the next line
        // keeps the range at one power or more.
        double logRange = Math.abs(Math.signum(min) == -1 ? maxExp + minExp : maxExp - minExp);
        logRange = Math.max(logRange, 1);

        final double rawStep = roundToNiceStep(logRange, false) / majorIntervals;
        final double step = roundToNiceStep(rawStep, true);
        final double minorStep = (Math.pow(logBase, step) - 1) / minorsPerMajor;

        delta.setMinorMajorDelta(minorStep, step);

        final double maxNice = Math.pow(logBase, maxExp);
        final double minNice = maxNice / Math.pow(logBase, logRange);

        range.setMinMaxDouble(minNice, maxNice);
    }
}
