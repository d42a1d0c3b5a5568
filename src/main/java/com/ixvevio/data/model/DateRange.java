/*
 * Range of Date values that uses the shared date math and exposes both ends as epoch milliseconds
 * for double-based callers. growBy works in milliseconds and returns without change when an end is
 * undefined or the grown values fail the bounds test. Otherwise it stores the ends in ascending
 * order.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

public class DateRange extends RangeBase<Date> {
    @Override
    public Class<Date> getValueType() {
        return Date.class;
    }

    @Override
    public double getMaxAsDouble() {
        return getMax().getTime();
    }

    @Override
    public double getMinAsDouble() {
        return getMin().getTime();
    }

    public DateRange() {
        this(DateUtil.DATE_MAX_VALUE, DateUtil.DATE_MAX_VALUE);
    }

    @Override
    public void growBy(double min, double max) {

        if (!ComparableUtil.isDefined(getMin()) || !ComparableUtil.isDefined(getMax())) {
            return;
        }

        final long diff = getDiff().getTime();

        final boolean isDiffZero = getIsZero();
        // A zero span grows relative to the end timestamps themselves.
        final long diffOrMax = isDiffZero ? getMax().getTime() : diff;
        final long diffOrMin = isDiffZero ? getMin().getTime() : diff;

        long newMin = (long) (getMax().getTime() + max * diffOrMax);
        long newMax = (long) (getMin().getTime() - min * diffOrMin);

        // skip growing when the result leaves the supported time span
        if (newMin > 315555177599999L || newMax < 0L) {
            return;
        }

        // Each new value starts from the opposite end, so this swap restores order. For example,
        // [1000,2000] ms grown by 0.1 each way gives 2100 and 900, which are stored as [900,2100].
        if (newMax < newMin) {
            final long tmp = newMax;
            newMax = newMin;
            newMin = tmp;
        }

        this.setMinMax(new Date(newMin), new Date(newMax));
    }

    public DateRange(final Date min, final Date max) {
        super(min, max, GenericMathFactory.DATE_MATH);
    }

    public DateRange(final RangeBase<Date> from) {
        super(from, GenericMathFactory.DATE_MATH);
    }

    @Override
    public IRange<Date> clone() throws CloneNotSupportedException {
        return new DateRange(this);
    }
}
