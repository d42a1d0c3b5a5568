/*
 * A single factory for the 24-hour "HH:mm" send-time format, using the default locale at the
 * moment of the call.
 */
package net.lannevio.copymaster.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time formats of the chat lists.
 */
public final class TimeUtils {
    private TimeUtils() {}

    /** The send time shown beside a sender's name, e.g. "09:05". A new instance a call (DateFormat is not thread-safe). */
    public static DateFormat getTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
