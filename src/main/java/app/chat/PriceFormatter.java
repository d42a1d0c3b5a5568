/*
 * Converts between the chart price server's short coding and Java values. encode and the parseLong
 * forms handle base-36 whole numbers. formatTime and toDate(char[]) carry epoch-millisecond times
 * through that coding. toDate(int) turns hhmm into a Date for today, formatPrice rounds for
 * display, and decode undoes a per-digit shift taken from a key.
 */
package app.chat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

/**
 * The short coding of the chart price server's messages: whole numbers (scaled prices, volumes,
 * epoch milliseconds) are written in base 36, session times are hhmm numbers.
 */
public final class PriceFormatter {

    /** Put before the server's commands, e.g. "*" + commandPrefix + "RETRIEVE ALL*". */
    public static final String commandPrefix = "CMD_";

    private static final int RADIX = 36;

    private PriceFormatter() {
    }

    /** A whole number in the short coding: 1296 gives "100". */
    public static String encode(long value) {
        // Long.toString writes lower-case letters and a leading minus, so 36 gives "10" and -36
        // gives "-10".
        return Long.toString(value, RADIX);
    }

    public static long parseLong(char[] digits) {
        return parseLong(digits, RADIX);
    }

    /** Empty digits read as 0. */
    public static long parseLong(char[] digits, int radix) {
        // Long.parseLong accepts either letter case and throws NumberFormatException for digits
        // outside the radix or values too large for a long.
        return digits.length == 0 ? 0 : Long.parseLong(new String(digits), radix);
    }

    /** A bar time: its epoch milliseconds in the short coding. */
    public static String formatTime(Date date) {
        return encode(date.getTime());
    }

    public static Date toDate(char[] digits) {
        return new Date(parseLong(digits));
    }

    /** An hhmm session time as today at that time; null when it is no time of day (e.g. -1). */
    public static Date toDate(int hhmm) {
        int hours = hhmm / 100;
        // 930 gives 9 hours 30 minutes; 1275 gives 75 minutes and therefore null.
        int minutes = hhmm % 100;
        if (hhmm < 0 || hours > 23 || minutes > 59) {
            return null;
        }
        // Calendar.getInstance uses the default time zone and the current date, so only the time
        // of day changes.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** The value rounded half up to the decimals: formatPrice(123.5, 0) gives "124". */
    public static String formatPrice(double value, int decimals) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68" at two
        // decimals rather than following its binary value.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Reads a number the server hid with the platform code: each digit (of the radix) was shifted
     * up by the code's character at its place. The one-element result holds null when the text is
     * no such number.
     */
    public static Long[] decode(String key, String text, int radix) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), radix);
            if (digit < 0) {
                return new Long[] {null};
            }
            // The key cycles by position. With key "b" and radix 10, 'b' is 98, so the shift is 8,
            // and text "3" gives (3 - 8 + 10) % 10 = 5.
            int shift = key.isEmpty() ? 0 : key.charAt(i % key.length()) % radix;
            digits.append(Character.forDigit((digit - shift + radix) % radix, radix));
        }
        // Text with no characters yields null instead of a parse error, while a digit run too long
        // for a long still makes parseLong throw.
        if (digits.length() == 0) {
            return new Long[] {null};
        }
        return new Long[] {Long.parseLong(digits.toString(), radix)};
    }
}
