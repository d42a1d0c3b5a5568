/*
 * Formats dates on a CategoryDateAxis, choosing the label pattern by how much time the visible
 * index range spans. update maps the visible range's end indexes to dates through the axis's
 * category label provider and sets labelLevel. The two format methods then read that level to pick
 * a formatter, unless the axis has an explicit cursor format. All formatters share the locale and
 * time zone given to the constructor.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TradeChartAxisLabelFormatter implements ILabelFormatter<CategoryDateAxis>
{
    private final DateFormatWrapper[] cursorFormatters;
    private final DateFormatWrapper[] labelFormatters;
    private final DateFormatWrapper cursorDateFormatter;

    /**
     * Empty patterns, so cursor text from these formatters is blank at every level.
     */
    private static final String[] blankPatterns = new String[]
    { "", "", "", "" };
    private static final String[] labelPatterns = new String[]
    { "yyyy", "MMM", "dd MMM", "" };

    private boolean hasCursorFormat;
    /**
     * Index into labelFormatters (0 year, 1 month, 2 day and month, 3 blank), or -1 to choose per
     * date. It stays 0 until the first update.
     */
    private int labelLevel;

    public TradeChartAxisLabelFormatter()
    {
        this(Locale.getDefault(), TimeZone.getDefault());
    }

    public TradeChartAxisLabelFormatter(Locale locale, TimeZone timeZone)
    {
        cursorDateFormatter = DateFormatFactory.createDateFormatter("dd MMM yyyy", locale, timeZone);
        cursorFormatters = DateFormatFactory.createDateFormatters(blankPatterns, locale, timeZone);
        labelFormatters = DateFormatFactory.createDateFormatters(labelPatterns, locale, timeZone);
    }

    public CharSequence formatCursorLabel(double plotDataValue)
    {
        final Date date = ComparableUtil.toDate(plotDataValue);

        if (hasCursorFormat)
        {
            return cursorDateFormatter.format(date);
        }

        // The per-date level -1 falls back to index 2 for cursor text, which is also blank.
        int level = labelLevel < 0 ? 2 : labelLevel; 

        return cursorFormatters[level].format(date);
    }

    public CharSequence formatLabel(double plotDataValue)
    {
        final Date date = ComparableUtil.toDate(plotDataValue);
        // At level -1, the first day of a month shows the month name and other days show day and
        // month. For example, 1 March gives "Mar" and 15 March gives "15 Mar" in an English
        // locale.
        int level = labelLevel >= 0 ? labelLevel : (date.getDate() == 1 ? 1 : 2);
        
        return labelFormatters[level].format(date);
    }

    public void update(CategoryDateAxis axis)
    {        
        // Reset on each update so that a short range falls to the blank level 3 unless a case
        // below raises it.
        labelLevel = 3;
        final ICategoryLabelProvider provider = Guard.instanceOfAndNotNull(axis.getLabelProvider(), ICategoryLabelProvider.class);
        final DoubleRange visibleRange = (DoubleRange)Guard.instanceOfAndNotNull(axis.getVisibleRange(), DoubleRange.class);
        
        // Floor and ceil widen the visible range to whole indexes. Each is constrained between 0
        // and Integer.MAX_VALUE before the int cast, so negative indexes map to 0.
        final DateRange dateRange = new DateRange( 
                provider.transformIndexToData((int)NumberUtil.constrain(Math.floor(visibleRange.getMin()), 0, Integer.MAX_VALUE)),
                provider.transformIndexToData((int)NumberUtil.constrain(Math.ceil(visibleRange.getMax()), 0, Integer.MAX_VALUE)));
        
        
        if (dateRange.getIsDefined()) { 
            long diff = dateRange.getDiff().getTime();
                
            // A span over two years gives level 0 (year only). A span over 14 days, or bars at
            // least a day long, gives -1. Anything shorter keeps 3.
            if (diff > DateIntervalUtil.fromYears(2.0))
                labelLevel = 0;
            else if (diff > DateIntervalUtil.fromDays(14.0) || provider.getBarTimeFrame() >= DateIntervalUtil.fromDays(1.0))
                labelLevel = -1;
        }

        String cursorTextFormatting = axis.getCursorTextFormatting();

        // The cursor pattern is applied only when non-empty. Otherwise cursorDateFormatter keeps
        // its last pattern but is not used.
        hasCursorFormat = !StringUtil.isNullOrEmpty(cursorTextFormatting);

        if (hasCursorFormat)
        {
            cursorDateFormatter.applyPattern(cursorTextFormatting);
        }
    }   
}
