/*
 * Wraps a DecimalFormat and synchronizes pattern changes and formatting on that instance, so one
 * wrapper can be shared between threads. The no-argument constructor starts from the default
 * locale's pattern until applyPattern replaces it.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.DecimalFormat;

/**
 * Since {@link DecimalFormat} is not thread safe, it needs to be wrapped
 */
final class DecimalFormatWrapper
{
    private final DecimalFormat format;

    DecimalFormatWrapper()
    {
        this.format = new DecimalFormat();
    }

    DecimalFormatWrapper(String defaultLabelDescriptor)
    {
        this.format = new DecimalFormat(defaultLabelDescriptor);
    }

    final void applyPattern(String defaultLabelDescriptor)
    {
        synchronized (format)
        {
            format.applyPattern(defaultLabelDescriptor);
        }
    }

    final String format(double value)
    {
        synchronized (format)
        {
            return format.format(value);
        }
    }
}
