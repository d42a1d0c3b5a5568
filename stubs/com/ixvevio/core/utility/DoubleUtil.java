// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DoubleUtil {
    private static final double EPSILON = 1E-15;

    private DoubleUtil() {
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static double log(double value, double base) {
        return Math.log(value) / Math.log(base);
    }

    public static boolean isDivisibleBy(double value, double divisor) {
        if (divisor == 0) return false;
        final double quotient = value / divisor;
        return Math.abs(quotient - Math.rint(quotient)) < 1E-10;
    }

    /** The smallest multiple of {@code multiple} that is not below the value. */
    public static double roundUp(double value, double multiple) {
        return Math.ceil(value / multiple) * multiple;
    }

    /** Rounds to the given decimals; halves go away from zero when {@code awayFromZero}, else to even. */
    public static double roundOff(double value, int decimals, boolean awayFromZero) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(value).setScale(decimals, awayFromZero ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN).doubleValue();
    }
}
