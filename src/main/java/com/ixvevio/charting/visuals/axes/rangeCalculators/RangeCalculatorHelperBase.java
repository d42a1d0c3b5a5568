/*
 * The base for axis range helpers caches a data range and a maximum range and recomputes each
 * lazily when marked dirty. attachTo resolves the axis and marks both dirty, as onDataRangeChanged
 * does. Each getter recomputes once and clears its flag even if the update throws, and passing
 * true forces a recompute. By default, the maximum range copies the data range, widens a zero
 * range, applies the axis grow-by, and falls back to the visible or default range if still
 * undefined.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

public abstract class RangeCalculatorHelperBase<T extends Comparable<T>, TAxis extends IAxisCore> implements IRangeCalculationHelperBase<T> {
    /**
     * The fraction that coerceZeroRange passes to growBy for each side of a zero-width range.
     */
    protected static final double ZERO_RANGE_GROW_BY = 0.01d;

    private final Class<TAxis> axisClass;
    protected final IRange<T> maximumRange;
    protected final IRange<T> dataRange;

    protected final IMath<T> math;

    protected TAxis axis;

    private boolean attached;
    /**
     * Volatile, so a dirty mark set by onDataRangeChanged on one thread is seen by a getter on
     * another.
     */
    private volatile boolean dataRangeDirty;
    private volatile boolean maximumRangeDirty;

    protected RangeCalculatorHelperBase(Class<TAxis> axisClass, IRange<T> maximumRange, IRange<T> dataRange, IMath<T> math) {
        this.axisClass = axisClass;
        this.maximumRange = maximumRange;
        this.dataRange = dataRange;
        this.math = math;
    }

    protected abstract void updateDataRange(IRange<T> dataRange);

    @Override
    public void attachTo(IServiceContainer services) {
        this.axis = services.getService(axisClass);
        this.attached = true;
        onDataRangeChanged();
    }

    /**
     * If the axis visible range is null or undefined, the axis default non-zero range supplies the
     * bounds instead.
     */
    protected void coerceUndefinedRange(IRange<T> maximumRange) {
        IRange visibleRange = axis.getVisibleRange();
        if (visibleRange == null || !visibleRange.getIsDefined()) {
            visibleRange = axis.getDefaultNonZeroRange();
        }

        maximumRange.setMinMaxDouble(visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
    }

    protected void coerceZeroRange(IRange<T> maximumRange) {
        maximumRange.growBy(ZERO_RANGE_GROW_BY, ZERO_RANGE_GROW_BY);
    }

    @Override
    public void detach() {
        attached = false;
        axis = null;
    }

    @Override
    public final IRange<T> getDataRange(boolean ignoreAxisIsWindowedProperty) {
        if (dataRangeDirty || ignoreAxisIsWindowedProperty) {
            try {
                updateDataRange(dataRange);
            } finally {
                // Cleared in finally, so a failed update is not retried until the next dirty mark
                // or forced call.
                dataRangeDirty = false;
            }
        }

        return dataRange;
    }

    @Override
    public final IRange<T> getMaximumRange(boolean ignoreAxisIsWindowedProperty) {
        if (maximumRangeDirty || ignoreAxisIsWindowedProperty) {
            try {
                updateMaximumRange(maximumRange, ignoreAxisIsWindowedProperty);
            } finally {
                maximumRangeDirty = false;
            }
        }

        return maximumRange;
    }

    protected void growBy(IRange<T> maximumRange, IRange<Double> growBy) {
        maximumRange.growBy(growBy.getMin(), growBy.getMax());
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void onDataRangeChanged() {
        dataRangeDirty = true;
        maximumRangeDirty = true;
    }

    protected void updateMaximumRange(IRange<T> maximumRange, boolean ignoreIsWindowed) {
        maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);
        if (attached) {
            // Calling getDataRange refreshes the data range first if it is dirty or forced, and
            // its bounds are then copied into maximumRange.
            maximumRange.set(getDataRange(ignoreIsWindowed));
            if (maximumRange.getIsZero()) {
                coerceZeroRange(maximumRange);
            }

            IRange<Double> growBy = axis.getGrowBy();
            if (growBy != null) {
                growBy(maximumRange, growBy);
            }
        }

        if (!maximumRange.getIsDefined()) {
            coerceUndefinedRange(maximumRange);
        }
    }
}
