/*
 * Rounds, tests and shifts millisecond timestamps against calendar intervals such as years,
 * half-years, quarters and months, whose length in milliseconds varies. Each instance owns one UTC
 * calendar that every public method loads, uses and clears in a finally block, so calls on the
 * same instance must not overlap.
 */
package com.ixvevio.core.utility;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    /**
     * Indexed by calendar month 0 to 11, plus one extra entry at 12; true marks the months that
     * open a quarter: January, April, July and October.
     */
    private static final boolean[] quarterStarts =
            {true, false, false, true, false, false, true, false, false, true, false, false, true};

    private static final boolean[] halfYearStarts =
            {true, false, false, false, false, false, true, false, false, false, false, false, true};

    private static final long yearInterval = DateIntervalUtil.fromYears(1.0);
    private static final long halfYearInterval = DateIntervalUtil.fromMonths(6.0);
    private static final long quarterInterval = DateIntervalUtil.fromMonths(3.0);
    private static final long monthInterval = DateIntervalUtil.fromMonths(1.0);

    public final static Date DATE_MIN_VALUE = new Date(0);
    public final static long DATE_MIN_TICKS_VALUE = 0;
    public final static Date DATE_MAX_VALUE = new Date(315555177599999L);
    public final static long DATE_MAX_TICKS_VALUE = 315555177599999L;

    private final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.getDefault());

    public DateUtil() {
        calendar.clear();
    }

    public long addDelta(final long date, final long delta) {
        // A delta that is a whole number of years is applied as calendar years, so leap days count
        // instead of a fixed millisecond length.
        if (DoubleUtil.isDivisibleBy(delta, yearInterval)) {
            try {
                calendar.setTimeInMillis(date);
                calendar.add(Calendar.YEAR, (int) (delta / yearInterval));

                return calendar.getTimeInMillis();
            } finally {
                calendar.clear();
            }
        }

        if (DoubleUtil.isDivisibleBy(delta, monthInterval)) {
            try {
                calendar.setTimeInMillis(date);
                calendar.add(Calendar.MONTH, (int) (delta / monthInterval));

                return calendar.getTimeInMillis();
            } finally {
                calendar.clear();
            }
        }

        return date + delta;
    }

    // Moves the calendar forward to the next boundary of the given interval (year, half-year, quarter, month or raw millis)
    private static void roundUpToInterval(final Calendar calendar, final long interval) {
        if (DoubleUtil.isDivisibleBy(interval, yearInterval)) {
            final long multipleForRound = interval / yearInterval;

            // A date on the first of January of a fitting year is left as it is, time of day
            // included; otherwise the calendar jumps to the first of January of a later year.
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || calendar.get(Calendar.MONTH) != 0 || !DoubleUtil.isDivisibleBy(calendar.get(Calendar.YEAR), multipleForRound)) {
                final int desiredYear = (int) DoubleUtil.roundUp(calendar.get(Calendar.YEAR) + 1, multipleForRound);
                calendar.clear();
                calendar.set(desiredYear, 0, 1);
            }
        } else if (DoubleUtil.isDivisibleBy(interval, halfYearInterval)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !halfYearStarts[calendar.get(Calendar.MONTH)]) {
                // On the fifteenth of May, month 4, the target is month 6, the first of July; from
                // August, month 7, the target is 12, which setYearMonth turns into January of the
                // next year.
                final int desiredMonth = calendar.get(Calendar.MONTH) < 6 ? 6 : 12;
                setYearMonth(calendar, calendar.get(Calendar.YEAR), desiredMonth);
            }
        } else if (DoubleUtil.isDivisibleBy(interval, quarterInterval)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !quarterStarts[calendar.get(Calendar.MONTH)]) {
                final int desiredMonth = calendar.get(Calendar.MONTH) < 3 ? 3 :
                        calendar.get(Calendar.MONTH) < 6 ? 6 :
                                calendar.get(Calendar.MONTH) < 9 ? 9 : 12;
                setYearMonth(calendar, calendar.get(Calendar.YEAR), desiredMonth);
            }
        } else if (DoubleUtil.isDivisibleBy(interval, monthInterval)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1) {
                final long multipleForRound = (int) (interval / monthInterval);
                // Only the day is checked, so any first of a month counts as aligned; otherwise
                // the month after the current one is rounded up by the interval's month count.
                final int desiredMonth = (int) DoubleUtil.roundUp(calendar.get(Calendar.MONTH) + 1, multipleForRound);
                setYearMonth(calendar, calendar.get(Calendar.YEAR), desiredMonth);
            }
        } else {
            final long roundedUp = (long) DoubleUtil.roundUp(calendar.getTimeInMillis(), interval);
            calendar.clear();
            calendar.setTimeInMillis(roundedUp);
        }
    }

    public boolean isDivisibleBy(final long date, final long interval) {
        try {
            calendar.setTimeInMillis(date);
            // These shortcuts use exact long remainders and look only at the day and month, so any
            // time on such a first day counts as aligned.
            if (interval % yearInterval == 0 && calendar.get(Calendar.DAY_OF_MONTH) == 1 && calendar.get(Calendar.MONTH) == 0)
                return true;

            if (interval % monthInterval == 0 && calendar.get(Calendar.DAY_OF_MONTH) == 1)
                return true;

            roundUpToInterval(calendar, interval);

            // Otherwise a date counts as aligned only when rounding up leaves it unchanged.
            return date == calendar.getTimeInMillis();
        } finally {
            calendar.clear();
        }
    }

    public long roundUp(final long date, final long interval) {
        try {
            calendar.setTimeInMillis(date);
            roundUpToInterval(calendar, interval);

            return calendar.getTimeInMillis();
        } finally {
            calendar.clear();
        }
    }

    // Months past December roll over into the following years
    private static void setYearMonth(final Calendar calendar, int year, int month) {
        // Month 12 becomes month 0 of the next year, and month 14 becomes month 2 of the next
        // year.
        while (month > 11) {
            month -= 12;
            year += 1;
        }
        calendar.clear();
        calendar.set(year, month, 1);
    }

    public boolean isAdditionValid(final long date, final long delta) {
        // The comparison is strict, so a sum equal to the maximum is rejected.
        return date + delta < DATE_MAX_TICKS_VALUE;
    }
}
