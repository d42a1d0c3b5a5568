/*
 * Wraps one SimpleDateFormat and locks on it for each pattern change and each format call, so a
 * pattern swap cannot interleave with formatting from another thread.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Since {@link SimpleDateFormat} is not thread safe, it needs to be wrapped
 */
final class DateFormatWrapper
{
    /**
     * This instance is the lock object, and all access goes through the two synchronized methods.
     */
    private final SimpleDateFormat format;

    DateFormatWrapper(SimpleDateFormat format)
    {
        this.format = format;
    }

    final void applyPattern(String defaultLabelDescriptor)
    {
        synchronized (format)
        {
            format.applyPattern(defaultLabelDescriptor);
        }
    }

    final String format(Date date)
    {
        synchronized (format)
        {
            return format.format(date);
        }
    }
}
