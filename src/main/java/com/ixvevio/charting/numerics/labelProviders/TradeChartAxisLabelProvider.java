/*
 * Maps between category indexes and dates on a CategoryDateAxis, extending the base mapping past
 * the last x value by whole bar time frames so the axis can show dates beyond the data.
 * updateBarTimeFrame derives that bar length in milliseconds, and both transforms use it through
 * getBarTimeFrame.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;

public class TradeChartAxisLabelProvider extends CategoryLabelProviderBase<CategoryDateAxis>
{

    /**
     * Creates a new instances of the TradeChartAxisLabelProvider, using the given label formatter
     * 
     * @param labelFormatter
     */
    public TradeChartAxisLabelProvider(ILabelFormatter<CategoryDateAxis> labelFormatter)
    {
        super(CategoryDateAxis.class, labelFormatter);
    }

    public TradeChartAxisLabelProvider()
    {
        this(new TradeChartAxisLabelFormatter());
    }

    @Override
    protected <TValue extends Comparable<TValue>> double updateBarTimeFrame(CategoryDateAxis axis,
            ISmartList<TValue> xValues, IMath<TValue> math)
    {
        // A negative axis value asks for automatic detection, while zero or positive values are
        // converted from seconds and used as they are.
        double barTimeFrame = axis.getBarTimeFrame();

        // by default do not round off bar time frame, use explicit set value if possible

        double barTimeFrameInMilliseconds = DateIntervalUtil.fromSeconds(barTimeFrame);

        if (barTimeFrame < 0.0)
        {
            if (xValues != null)
            {
                int size = xValues.size();

                // With more than two points, the frame is the mean spacing: values at 0, 1000,
                // 2000, 3000 and 4000 ms give 4000 / 4 = 1000 ms.
                if (size > 2)
                {
                    barTimeFrameInMilliseconds = (ComparableUtil.toDouble(xValues.get(size - 1)) - ComparableUtil
                            .toDouble(xValues.get(0)))
                            / (size - 1);
                }
            }

            // The negated comparison sends NaN, as well as zero or negative spacing, to the
            // one-minute fallback.
            if (!(barTimeFrameInMilliseconds > 0.0))
            {
                barTimeFrameInMilliseconds = DateIntervalUtil.fromSeconds(60.0);
            }
        }

        return barTimeFrameInMilliseconds;
    }

    @Override
    protected <T extends Comparable<T>> int transformDataToIndexInternal(double dataValue, SearchMode searchMode,
            ISmartList<T> xValues, IMath<T> math)
    {
        // The base mapping is kept for dates up to the last x value, and only later dates are
        // extrapolated.
        int result = super.transformDataToIndexInternal(dataValue, searchMode, xValues, math);

        if (!ListUtil.isNullOrEmpty(xValues))
        {
            int count = xValues.size();

            final Date last = ComparableUtil.toDate(xValues.get(count - 1));
            final long min = last.getTime();
            final Date date = new Date((long) dataValue);

            long max = date.getTime();

            if (max > min)
            {
                // Counts whole bars past the last value and adds them to its index. With 10 values
                // and a date three bars after the last, the result is 3 + 9 = 12, and the cast
                // truncates partial bars.
                result = (int) ((max - min) / getBarTimeFrame() + count - 1);
            }
        }

        return result;
    }

    @Override
    protected <T extends Comparable<T>> double transformIndexToDataInternal(int index, ISmartList<T> xValues,
            IMath<T> math)
    {
        if (!ListUtil.isNullOrEmpty(xValues))
        {
            int size = xValues.size();

            // Indexes outside the data, including negative ones, are extrapolated from the last
            // value. With 10 values, index 12 gives the last date plus 3 bars, and index -1 gives
            // the last date minus 10 bars.
            if (index < 0 || index >= size)
            {
                final double last = super.transformIndexToDataInternal(size - 1, xValues, math);
                final double ms = (index - size + 1) * getBarTimeFrame();
                final Date date = ComparableUtil.toDate(last);

                return date.getTime() + ms;
            }
        }
        else
        {
            // fallback value when there are no x values
            return 3.15555177599999E14;
        }

        // In-range indexes use the base class mapping unchanged.
        return super.transformIndexToDataInternal(index, xValues, math);
    }
}
