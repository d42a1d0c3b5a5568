/*
 * Builds SimpleDateFormat instances bound to a given locale and time zone and wraps them in
 * DateFormatWrapper for shared use. The array variant creates one formatter per pattern at the
 * same index, so callers can pick a pattern by position, and an empty pattern array yields an
 * empty result.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class DateFormatFactory
{
    static DateFormatWrapper[] createDateFormatters(String[] patterns, Locale locale, TimeZone timeZone)
    {
        final DateFormatWrapper[] formatters = new DateFormatWrapper[patterns.length];

        for (int i = 0; i < patterns.length; i++)
        {
            final SimpleDateFormat format = createSimpleDateFormat(patterns[i], locale, timeZone);

            formatters[i] = new DateFormatWrapper(format);
        }

        return formatters;
    }

    static DateFormatWrapper createDateFormatter(String pattern, Locale locale, TimeZone timeZone)
    {
        final SimpleDateFormat simpleDateFormat = createSimpleDateFormat(pattern, locale, timeZone);
        return new DateFormatWrapper(simpleDateFormat);
    }

    /**
     * The time zone is set after construction because the locale-taking SimpleDateFormat
     * constructor otherwise uses the default zone.
     */
    static SimpleDateFormat createSimpleDateFormat(String pattern, Locale locale, TimeZone timeZone)
    {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat;
    }
}
