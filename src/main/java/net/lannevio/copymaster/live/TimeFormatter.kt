package net.lannevio.copymaster.live

import android.content.Context
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Helpers for formatting durations given in milliseconds.
 */
object TimeFormatter {

    /**
     * Returns a colon-separated h:m:s string for a duration in ms, without
     * zero padding.
     */
    @JvmStatic
    fun formatHms(durationMs: Long): String {
        // Int arithmetic for the divisor is fine here since one hour in ms fits in Int; the Long
        // dividend keeps the result Long. Example: 3725000 ms gives "1:2:5".
        val hour = durationMs / (1000 * 60 * 60)
        val minute = durationMs % (1000 * 60 * 60) / (1000 * 60)
        val second = durationMs % (1000 * 60 * 60) % (1000 * 60) / 1000
        return "$hour:$minute:$second"
    }

    /**
     * Renders a duration as days, hours and minutes using the localized unit
     * suffixes, leaving out zero parts. Returns an empty string for
     * non-positive durations.
     */
    fun formatDuration(context: Context, durationMs: Long): String {
        if (durationMs <= 0) return ""
        var remainingMs = durationMs
        // Day divisor uses 1000L so the product is computed as Long; 86400000 fits in Int, but the
        // L keeps later edits from overflowing.
        val day = remainingMs / (1000L * 60 * 60 * 24)
        remainingMs -= day * (1000L * 60 * 60 * 24)
        val hour = remainingMs / (1000L * 60 * 60)
        remainingMs -= hour * (1000L * 60 * 60)
        // Seconds and milliseconds left over are dropped, so durations under one minute yield an
        // empty string.
        val min = remainingMs / (1000 * 60)
        val str = StringBuilder()
        if (day > 0) str.append(day).append(context.getString(R.string.time_day))
        if (hour > 0) str.append(hour).append(context.getString(R.string.time_hour))
        if (min > 0) str.append(min).append(context.getString(R.string.time_min))
        return str.toString()
    }
}
