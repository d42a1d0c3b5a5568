/*
 * Chooses minor and major tick spacing for date axes from a fixed ladder of calendar intervals. It
 * falls back to year-based or plain long spacing when the range is too long or too short for the
 * ladder. Subclasses supply only getTicks, and the result is expressed in those ticks.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class DateDeltaCalculatorBase implements IDeltaCalculator<Long> {
    // Steps from a second to a year, in the ticks of getTicks (milliseconds)
    private static final long[] yearMultiples = new long[]{
            DateIntervalUtil.fromSeconds(1), DateIntervalUtil.fromSeconds(2), DateIntervalUtil.fromSeconds(5),
            DateIntervalUtil.fromSeconds(10), DateIntervalUtil.fromSeconds(15), DateIntervalUtil.fromSeconds(30),
            DateIntervalUtil.fromSeconds(60), DateIntervalUtil.fromSeconds(2 * 60), DateIntervalUtil.fromSeconds(5 * 60),
            DateIntervalUtil.fromSeconds(10 * 60), DateIntervalUtil.fromSeconds(15 * 60), DateIntervalUtil.fromSeconds(30 * 60),
            DateIntervalUtil.fromSeconds(3600), DateIntervalUtil.fromSeconds(2 * 3600), DateIntervalUtil.fromSeconds(3 * 3600),
            DateIntervalUtil.fromSeconds(6 * 3600), DateIntervalUtil.fromSeconds(12 * 3600), DateIntervalUtil.fromDays(1),
            DateIntervalUtil.fromDays(2), DateIntervalUtil.fromDays(7), DateIntervalUtil.fromDays(14),
            DateIntervalUtil.fromMonths(1), DateIntervalUtil.fromMonths(3), DateIntervalUtil.fromMonths(6),
            DateIntervalUtil.fromYears(1)};

    /**
     * Runs LongDeltaCalculation over minInUnit..maxInUnit. With fromZero, the resulting minor and
     * major counts are read as years and converted to tick intervals with fromYears; otherwise
     * they are returned as raw ticks.
     */
    private AxisDelta<Long> createYearDelta(long minInUnit, long maxInUnit, int MinorsPerMajor, int MajorIntervals, boolean fromZero) {
        AxisDelta<Long> result = new LongDeltaCalculation(minInUnit, maxInUnit, MinorsPerMajor, MajorIntervals).getDelta();
        if (fromZero) {
            result.setMinorMajorDelta(Long.valueOf(DateIntervalUtil.fromYears(result.getMinorDelta())), Long.valueOf(DateIntervalUtil.fromYears(result.getMajorDelta())));
        }
        return result;
    }

    public IAxisDelta<Long> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor) {
        // Defaults to 8 major intervals.
        return getDeltaFromRange(min, max, minorsPerMajor, 8);
    }

    @Override
    public IAxisDelta<Long> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int majorIntervals) {
        long minTicks = getTicks(min);
        long maxTicks = getTicks(max);
        if (minTicks < maxTicks) {
            long maxInterval = maxTicks - minTicks;
            long delta = 0;
            for (final long multiple : yearMultiples) {
                // Takes the first interval that, multiplied by majorIntervals, exceeds the range.
                // For a one-hour range and 8 intervals, 8 × 5 minutes is 40 minutes, which is not
                // enough, while 8 × 10 minutes exceeds it, so delta is 10 minutes.
                if (majorIntervals * multiple > maxInterval) {
                    delta = multiple;
                    break;
                }
            }

            // No interval fit, so even majorIntervals years do not exceed the range; spacing is
            // computed in whole years.
            if (delta == 0) {
                return createYearDelta(0, maxInterval / DateIntervalUtil.fromYears(1), minorsPerMajor, majorIntervals, true);
            }

            final int deltaIndex = 0;
            // minor delta is taken two entries below the major delta
            final int minIndex = SciListUtil.instance().findIndex(yearMultiples, deltaIndex, yearMultiples.length, false, delta, SearchMode.Exact) - 2;
            // Negative only when delta is the first or second entry, one or two seconds; such
            // ranges are spaced on raw ticks instead. A 10-minute delta gives a 2-minute minor.
            if (minIndex >= deltaIndex) {
                long minorDelta = yearMultiples[minIndex - deltaIndex];
                return new AxisDelta<Long>(minorDelta, delta);
            } else {
                return createYearDelta(0, maxInterval, minorsPerMajor, majorIntervals, false);
            }
        }
        // An empty or reversed range yields zero spacing.
        return new AxisDelta<Long>(0L, 0L);
    }

    protected abstract long getTicks(Comparable value);
}
