/*
 * Formats date axis labels and cursor text with two SimpleDateFormat wrappers, both starting from
 * the constructor patterns. update re-reads the axis patterns each time, picking the sub-day
 * pattern for ranges of a day or less.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.IRange;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateLabelFormatter implements ILabelFormatter<IDateAxis> {

    /**
     * One day from DateIntervalUtil, compared directly with the width of the visible range.
     */
    private final static double oneDay = DateIntervalUtil.fromDays(1);
    private final DateFormatWrapper labelFormatter;
    private final DateFormatWrapper cursorFormatter;

    public DateLabelFormatter() {
        this(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()), new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
    }

    public DateLabelFormatter(final SimpleDateFormat formatter, final SimpleDateFormat cursorFormatter) {
        this.labelFormatter = new DateFormatWrapper(formatter);
        this.cursorFormatter = new DateFormatWrapper(cursorFormatter);
    }

    public DateLabelFormatter(Locale locale, TimeZone timeZone) {
        this(DateFormatFactory.createSimpleDateFormat("dd MMM yyyy", locale, timeZone), DateFormatFactory.createSimpleDateFormat("dd MMM yyyy", locale, timeZone));
    }

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        return cursorFormatter.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return labelFormatter.format(ComparableUtil.toDate(dataValue));
    }

    @Override
    public void update(IDateAxis axis) {
        IRange range = axis.getVisibleRange();
        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();

        String baseFormatString;
        String cursorFormatString;

        // Only ranges longer than one day use getTextFormatting; a range of exactly one day still
        // uses getSubDayTextFormatting.
        if (max - min > oneDay) {
            baseFormatString = axis.getTextFormatting();
            if (StringUtil.isNullOrEmpty(baseFormatString)) {
                // Null is turned into an empty pattern before applyPattern.
                baseFormatString = "";
            }
        } else {
            baseFormatString = axis.getSubDayTextFormatting();
            if (StringUtil.isNullOrEmpty(baseFormatString)) {
                baseFormatString = "";
            }
        }

        cursorFormatString = axis.getCursorTextFormatting();
        if (StringUtil.isNullOrEmpty(cursorFormatString)) {
            // Without a pattern of its own, the cursor follows the label pattern chosen above.
            cursorFormatString = baseFormatString;
        }

        // Formatting before the first update uses the constructor patterns.
        labelFormatter.applyPattern(baseFormatString);
        cursorFormatter.applyPattern(cursorFormatString);
    }
}
