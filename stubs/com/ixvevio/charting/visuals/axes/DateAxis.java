// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.RangeCalculationHelper2DBase;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

/** An axis of dates. */
public class DateAxis extends AxisBase<Date> implements IDateAxis {
    private String subDayTextFormatting;

    public DateAxis(Context context) {
        super(new DateRange(new Date(0), new Date(0)), new AxisModifierSurface(context));
        setTickProvider(new NumericTickProvider());
        setLabelProvider(new DateLabelProvider());
        setRangeCalculationHelper(new RangeCalculationHelper2DBase<Date>(new DateRange(), new DateRange(), GenericMathFactory.DATE_MATH) {
        });
    }

    @Override
    protected Class<? extends IRange<Date>> getVisibleRangeType() {
        return DateRange.class;
    }

    @Override
    protected final Class<Date> getType() {
        return Date.class;
    }

    @Override
    protected final double toDouble(Comparable rawValue) {
        return ComparableUtil.toDouble(rawValue);
    }

    @Override
    protected final Date fromDouble(double value) {
        return new Date((long) value);
    }

    @Override
    public String getSubDayTextFormatting() {
        return subDayTextFormatting;
    }

    @Override
    public void setSubDayTextFormatting(String subDayTextFormatting) {
        this.subDayTextFormatting = subDayTextFormatting;
        invalidateElement();
    }
}
