/*
 * Rounds a double in two half-up steps for the account screens by handing all the work to
 * DataFormats.roundHalfUp.
 */
package app.common.util;

import app.text.crypto.DataFormats;

/**
 * Number helpers of the account screens.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** Rounds half up to {@code scale} decimals, then to {@code displayScale} decimals. */
    public static double round(double value, int scale, int displayScale) {
        return DataFormats.roundHalfUp(value, scale, displayScale);
    }
}
