/*
 * Static helpers that turn the text fields of trading messages into numbers and dates, and back
 * again. They keep no state of their own; the only mutable object involved is the StringBuilder a
 * caller passes to joinWithBuilder. The parse-or-default methods, parseLocalDateTime and getOr
 * swallow bad input and return a fallback or null, while roundParsed and parseLocalDate throw, so
 * callers choose a method by how they must treat unreadable text.
 */
package app.text.crypto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Parsing and formatting helpers for the text fields of trading messages. Server times are
 * "yyyy-MM-dd HH:mm:ss"; dates are "yyyy-MM-dd".
 */
public final class DataFormats {

    /** Dates in requests and replies, e.g. 2024-01-31. */
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Case-insensitive with English month abbreviations, so upper- or lower-case months both
     * parse, and the time part may be absent.
     */
    private static final DateTimeFormatter DAY_MONTH_YEAR = new DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .appendPattern("dd MMM yyyy")
            .optionalStart().appendPattern(" HH:mm:ss").optionalEnd()
            .toFormatter(Locale.US);

    private DataFormats() {
    }

    public static int parseIntOrDefault(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Trims first, so " 42 " gives 42; "4.2", an empty string and text outside the int
            // range all give fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDoubleOrDefault(String text, double fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Trims and parses; text such as "abc" gives fallback instead of throwing.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Rounds half up to {@code scale} decimals, then to {@code displayScale} decimals.
     */
    public static double roundHalfUp(double value, int scale, int displayScale) {
        // valueOf goes through the double's shortest decimal text, so 1.2345 starts as exactly
        // 1.2345; with scale 3 and displayScale 2 it becomes 1.235 and then 1.24, where a single
        // rounding to 2 places would give 1.23.
        return BigDecimal.valueOf(value)
                .setScale(scale, RoundingMode.HALF_UP)
                .setScale(displayScale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * Parses the text and rounds it as {@link #roundHalfUp}; throws when the text is missing or not
     * a number.
     */
    public static double roundParsed(String text, int scale, int displayScale) {
        // Null text throws NullPointerException at trim, and non-numeric text throws
        // NumberFormatException.
        return roundHalfUp(Double.parseDouble(text.trim()), scale, displayScale);
    }

    /** The date part ("yyyy-MM-dd") of a server time; null stays null. */
    public static String toIsoDate(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String s = dateTime.trim();
        // Takes the first ten characters; shorter text comes back trimmed but otherwise unchanged.
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    /** The time part ("HH:mm:ss") of a server time, or "" when it has none. */
    public static String toTimeOfDay(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String s = dateTime.trim();
        // Characters 11 to 18 hold HH:mm:ss in a full server time; text shorter than 19
        // characters, such as a bare date, gives an empty string.
        return s.length() >= 19 ? s.substring(11, 19) : "";
    }

    /** A server time "yyyy-MM-dd HH:mm:ss"; a bare date counts as its start of day; null when unreadable. */
    public static LocalDateTime parseLocalDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String s = dateTime.trim();
        try {
            // Text of exactly ten characters is read as a bare date.
            if (s.length() == 10) {
                return LocalDate.parse(s, dateFormatter).atStartOfDay();
            }
            // An ISO 'T' separator becomes a space, and anything past the seconds, such as
            // fractions, is cut off; shorter or malformed text fails to parse and gives null.
            return LocalDateTime.parse(s.replace('T', ' ').substring(0, Math.min(19, s.length())), DATE_TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A trade date, either "yyyy-MM-dd" or "dd MMM yyyy[ HH:mm:ss]". */
    public static LocalDate parseLocalDate(String date) {
        String s = date.trim();
        // A leading digit with '-' at index 4 marks year-first order, and only the first ten
        // characters are read, so a trailing time is ignored; the length test comes first so that
        // charAt(4) stays in range.
        if (s.length() >= 10 && Character.isDigit(s.charAt(0)) && s.charAt(4) == '-') {
            return LocalDate.parse(s.substring(0, 10), dateFormatter);
        }
        // Anything else must match the day-month-year form in full or DateTimeParseException is
        // thrown; a null date throws at trim.
        return LocalDate.parse(s, DAY_MONTH_YEAR);
    }

    /** The value computed by {@code value}, or {@code fallback} when it throws or gives null. */
    public static <T> T getOr(Callable<T> value, T fallback) {
        try {
            T v = value.call();
            // Catches checked and runtime exceptions, but not Errors.
            return v != null ? v : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The numbered field name, e.g. ("mkt", 3) gives "mkt3"; the builder is reused. */
    public static String joinWithBuilder(String name, int index, StringBuilder builder) {
        // Clearing first drops whatever the previous call left behind; StringBuilder is
        // unsynchronized, so each thread needs its own builder.
        builder.setLength(0);
        return builder.append(name).append(index).toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf undoes sign extension, so byte 0xAB gives the digits 'a' and
                // 'b'; forDigit yields lower case, and 16 bytes make the 32 characters reserved
                // above.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not reached on a standard
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMacOs() {
        // A missing property counts as empty, and Locale.ROOT keeps the lower-casing independent
        // of the default locale.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
    }
}
