// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

public final class DateIntervalUtil {
    private static final long SECOND = 1000L;
    private static final long DAY = 24L * 60L * 60L * SECOND;

    private DateIntervalUtil() {
    }

    public static long fromSeconds(double seconds) {
        return (long) (seconds * SECOND);
    }

    public static long fromDays(double days) {
        return (long) (days * DAY);
    }

    /** A month counts as 30 days. */
    public static long fromMonths(double months) {
        return (long) (months * 30 * DAY);
    }

    /** A year counts as 365 days. */
    public static long fromYears(double years) {
        return (long) (years * 365 * DAY);
    }
}
