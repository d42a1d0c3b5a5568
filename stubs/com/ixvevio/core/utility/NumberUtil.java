// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

public final class NumberUtil {
    private NumberUtil() {
    }

    public static int constrain(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static double constrain(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }
}
