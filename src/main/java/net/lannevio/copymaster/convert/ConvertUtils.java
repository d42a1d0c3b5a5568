/*
 * Stateless static helpers; a parse failure never throws and falls back to the caller's default.
 */
package net.lannevio.copymaster.convert;

/**
 * Numbers out of message text, with a default for missing or malformed values.
 */
public final class ConvertUtils {
    private ConvertUtils() {}

    /** The int in s (surrounding blanks ignored), or def when s is null or not an int. */
    public static int parseIntOrDefault(String s, int def) {
        if (s == null) return def;
        try {
            // " 12 " gives 12; "1.5" and "3000000000" (beyond int) throw NumberFormatException and
            // yield def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The number in s (surrounding blanks ignored), or def when s is null, not a number or NaN. */
    public static double parseDoubleOrDefault(String s, double def) {
        if (s == null) return def;
        try {
            double value = Double.parseDouble(s.trim());
            // "NaN" parses without error, hence the extra check; "Infinity" is not NaN and is
            // returned as is.
            return Double.isNaN(value) ? def : value;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
