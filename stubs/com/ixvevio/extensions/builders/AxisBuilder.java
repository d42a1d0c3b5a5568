// Stand-in for the charting library's missing core.
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.extensions.builders.base.AxisCoreBuilder;

/** Builds axes of the chart. */
public abstract class AxisBuilder<TAxis extends AxisBase<?>, TBuilder extends AxisBuilder<TAxis, TBuilder>> extends AxisCoreBuilder<TAxis, TBuilder> {
    protected AxisBuilder(TAxis axis, DisplayMetrics displayMetrics) {
        super(axis, displayMetrics);
    }

    public TBuilder withAxisAlignment(AxisAlignment axisAlignment) {
        axis.setAxisAlignment(axisAlignment);
        return getThis();
    }

    public TBuilder withGrowBy(double min, double max) {
        axis.setGrowBy(new DoubleRange(min, max));
        return getThis();
    }

    public TBuilder withVisibleRange(IRange visibleRange) {
        axis.setVisibleRange(visibleRange);
        return getThis();
    }

    public TBuilder withVisibleRangeLimit(IRange visibleRangeLimit) {
        axis.setVisibleRangeLimit(visibleRangeLimit);
        return getThis();
    }

    public static class NumericAxisBuilder extends AxisBuilder<NumericAxis, NumericAxisBuilder> {
        public NumericAxisBuilder(Context context) {
            super(new NumericAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected NumericAxisBuilder getThis() {
            return this;
        }
    }

    public static class LogarithmicNumericAxisBuilder extends AxisBuilder<LogarithmicNumericAxis, LogarithmicNumericAxisBuilder> {
        public LogarithmicNumericAxisBuilder(Context context) {
            super(new LogarithmicNumericAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected LogarithmicNumericAxisBuilder getThis() {
            return this;
        }
    }

    public static class DateAxisBuilder extends AxisBuilder<DateAxis, DateAxisBuilder> {
        public DateAxisBuilder(Context context) {
            super(new DateAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected DateAxisBuilder getThis() {
            return this;
        }
    }

    public static class CategoryDateAxisBuilder extends AxisBuilder<CategoryDateAxis, CategoryDateAxisBuilder> {
        public CategoryDateAxisBuilder(Context context) {
            super(new CategoryDateAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected CategoryDateAxisBuilder getThis() {
            return this;
        }
    }
}
