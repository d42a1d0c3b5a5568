/*
 * Picks a round tick spacing of 1, 2, 5 or 10 times a power of ten for a long range, computed once
 * in the constructor.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.LongRange;

class LongDeltaCalculation
{
    private long delta;

    private final long min;
    private final long max;

    private final int minorsPerMajor;
    private final int majorIntervals;

    public LongDeltaCalculation(long min, long max, int minorsPerMajor, int majorIntervals) {
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");

        this.min = min;
        this.max = max;
        this.minorsPerMajor = minorsPerMajor;
        this.majorIntervals = majorIntervals;

        calculateDelta();
    }

    private void calculateDelta() {
        // Uses one step fewer than the interval count, never less than one: 8 intervals give 7
        // steps.
        final int majorStepsToUse = Math.max(majorIntervals - 1, 1);
        // For min 0, max 100 and 8 intervals, the range rounds to 100 and 100 / 7 truncates to 14;
        // rounding 14 with the smaller bias then gives a delta of 10.
        final long rawStep = roundToNiceLong(max - min, false) / majorStepsToUse;

        if (rawStep > 0) {
            delta = roundToNiceLong(rawStep, true);
        } else {
            // A range too small to split into whole steps falls back to a delta of 1.
            delta = 1;
        }

        long nicerMin = (min / delta) * delta;
        long nicerMax = (max / delta) * delta;
        LongRange niceRange = new LongRange(nicerMin, nicerMax);
    }

    public final AxisDelta<Long> getDelta() {
        // Integer division: delta 10 with 5 minors gives 2, with 3 minors gives 3, and more minors
        // than the delta gives 0.
        final Long minorDelta = delta / minorsPerMajor;
        final Long majorDelta = delta;

        return new AxisDelta<Long>(minorDelta, majorDelta);
    }

    private long roundToNiceLong(double step, boolean nicerSmaller) {
        double pow = 0d;
        if (step > 0) {
            pow = Math.floor(Math.log10(step));
        }
        double scalingFactor = Math.pow(10, pow);
        double roundedStep = DoubleUtil.roundOff(step / scalingFactor, 1, true);
        long niceLong;
        // Upward rounding picks the smallest of 1, 2, 5 and 10 not below the scaled step; the
        // other branch rounds to the nearest using cut points 1.5, 3 and 7.
        if (!nicerSmaller) {
            if (roundedStep <= 1.0) {
                niceLong = 1;
            } else if (roundedStep <= 2.0) {
                niceLong = 2;
            } else if (roundedStep <= 5.0) {
                niceLong = 5;
            } else {
                niceLong = 10;
            }
        } else {
            if (roundedStep < 1.5) {
                niceLong = 1;
            } else if (roundedStep < 3.0) {
                niceLong = 2;
            } else if (roundedStep < 7.0) {
                niceLong = 5;
            } else {
                niceLong = 10;
            }
        }
        return (long)(niceLong * Math.pow(10, pow));
    }
}
