// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

import java.util.Date;

public final class ComparableUtil {
    private ComparableUtil() {
    }

    public static double toDouble(Comparable value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Date) return ((Date) value).getTime();
        throw new IllegalArgumentException("Cannot convert " + value + " to double");
    }

    public static Date toDate(double value) {
        return new Date((long) value);
    }

    public static Date toDate(Comparable value) {
        if (value instanceof Date) return (Date) value;
        return toDate(toDouble(value));
    }

    public static boolean isDefined(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isDefined(Comparable value) {
        if (value == null) return false;
        if (value instanceof Number) return isDefined(((Number) value).doubleValue());
        return true;
    }

    public static <T extends Comparable<T>> T min(T a, T b) {
        return a.compareTo(b) <= 0 ? a : b;
    }

    public static <T extends Comparable<T>> T max(T a, T b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}
