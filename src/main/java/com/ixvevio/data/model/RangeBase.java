/*
 * Holds a mutable min/max pair, an IMath helper for type-specific comparing, subtracting and
 * double conversion, and a list of observers that are told of each stored change. Clipping, union,
 * set and the double-based setters all funnel into setMinMax or setMinMaxForced, while setMin and
 * setMax each write one end. Every write passes the old and new ends to the observers with a mode
 * code: 0 for both ends, 1 for max only, 2 for min only. Subclasses supply the value type, the
 * double views, growBy and clone.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.Objects;

public abstract class RangeBase<T extends Comparable<T>> implements IRange<T> {

    private T max;
    private T min;

    protected final IMath<T> math;

    /**
     * Guarded by this instance's lock, which registration, removal and notification all take.
     */
    private final ArrayList<IRangeChangeObserver<T>> observers = new ArrayList<>();

    /**
     * Takes the other range's current min and max references as its own starting ends.
     */
    protected RangeBase(final RangeBase<T> from, final IMath<T> math) {
        this(from.min, from.max, math);
    }

    protected RangeBase(final T min, final T max, final IMath<T> math) {
        this.max = max;
        this.min = min;
        this.math = math;
    }

    /**
     * Runs the callbacks while holding the instance lock. Observers are told in registration
     * order, and registration or removal from another thread waits until notification finishes.
     */
    private synchronized void notifyRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int updateMode) {
        for (int i = 0, count = this.observers.size(); i<count; i++) {
            this.observers.get(i).onRangeChanged(oldMin, oldMax, newMin, newMax, updateMode);
        }
    }

    @Override
    public abstract IRange<T> clone() throws CloneNotSupportedException;

    @Override
    public final void addRangeChangeObserver(IRangeChangeObserver<T> observer) {
        Guard.notNull(observer, "observer");
        synchronized (this) {
            ListUtil.safeAddExact(this.observers, observer);
        }
    }

    @Override
    public final void clipTo(IRange<T> clipByRange) {
        this.clipWithin(clipByRange.getMin(), clipByRange.getMax());
    }

    @Override
    public final void clipTo(IRange<T> clipByRange, RangeClipMode clipMode) {

        T newMin, newMax;

        // mode 1 keeps the current min, mode 2 keeps the current max
        switch (clipMode.ordinal()) {
            case 1:
                newMin = this.min;
                newMax = clipByRange.getMax();
                break;
            case 2:
                newMin = clipByRange.getMin();
                newMax = this.max;
                break;
            // Any other ordinal, including 0, clips both ends. The cases follow RangeClipMode's
            // declaration order, so reordering that enum's constants changes which end is kept.
            default:
                newMin = clipByRange.getMin();
                newMax = clipByRange.getMax();
        }

        clipWithin(newMin, newMax);
    }

    /**
     * Intersects this range with [innerMin, innerMax]. min becomes the larger of the two mins,
     * capped at innerMax, and max becomes the smaller of the two maxes, raised to innerMin if
     * needed. For example, clipping by [2,8] turns [0,10] into [2,8], [0,1] into [2,2] and [20,30]
     * into [8,8].
     */
    private void clipWithin(T innerMin, T innerMax) {

        T newMin = math.compare(this.min, innerMin) < 0 ? innerMin : this.min;

        if (math.compare(newMin, innerMax) > 0) {
            newMin = innerMax;
        }

        if (math.compare(this.max, innerMax) <= 0) {
            innerMax = this.max;
        }

        this.setMinMax(newMin, math.compare(innerMax, innerMin) >= 0 ? innerMax : innerMin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the same concrete class, so a DoubleRange never equals a FloatRange holding the
        // same numbers. This range's own ends must be non-null because equals is called on them.
        if (o == null || getClass() != o.getClass()) return false;

        RangeBase<?> rangeBase = (RangeBase<?>) o;

        return max.equals(rangeBase.max)
            && min.equals(rangeBase.min);
    }

    @Override
    public T getDiff() {
        return math.subtract(this.max, this.min);
    }

    @Override
    public boolean getIsDefined() {
        return ComparableUtil.isDefined(min) && ComparableUtil.isDefined(max);
    }

    @Override
    public final boolean getIsMinMaxValid() {
        // Inclusive, so a zero-width range counts as valid.
        return this.min.compareTo(this.max) <= 0;
    }

    @Override
    public boolean getIsZero() {
        // Exact comparison against the math's zero value; DoubleRange and FloatRange override this
        // with a tolerance test.
        return this.getDiff().compareTo(this.math.getZeroValue()) == 0;
    }

    @Override
    public final IMath<T> getMath() {
        return this.math;
    }

    @Override
    public final T getMax() {
        return this.max;
    }

    @Override
    public final T getMin() {
        return this.min;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal ranges share a hash.
        int result = max.hashCode();
        result = 31 * result + min.hashCode();
        return result;
    }

    @Override
    public final boolean isValueWithinRange(T value) {
        // Both ends are inclusive.
        return this.min.compareTo(value) <= 0 && this.max.compareTo(value) >= 0;
    }

    @Override
    public final synchronized void removeRangeChangeObserver(IRangeChangeObserver<T> observer) {
        this.observers.remove(observer);
    }

    @Override
    public final void set(IRange<T> from) {
        this.setMinMax(from.getMin(), from.getMax());
    }

    @Override
    public final void setMax(T max) {
        // Objects.equals makes the skip null-safe, and an unchanged value sends no notification.
        if (Objects.equals(this.max, max)) return;
        final T oldMax = this.max;
        this.max = max;
        notifyRangeChanged(this.min, oldMax, this.min, max, 1);
    }

    @Override
    public final void setMin(T min) {
        if (Objects.equals(this.min, min)) return;
        final T oldMin = this.min;
        this.min = min;
        notifyRangeChanged(oldMin, this.max, min, this.max, 2);

    }

    @Override
    public final void setMinMax(T min, T max) {
        // The write is skipped only when both ends match. Otherwise both ends are stored, and
        // observers get mode 0 even if only one end changed.
        if (Objects.equals(this.min, min) && Objects.equals(this.max, max)) {
            return;
        }
        setMinMaxForced(min, max);
    }

    @Override
    public final void setMinMaxDouble(double min, double max) {
        this.setMinMax(this.math.fromDouble(min), this.math.fromDouble(max));
    }

    @Override
    public final void setMinMaxDoubleForced(double min, double max) {
        // Unlike setMinMaxDouble, this notifies observers even when the converted values equal the
        // current ends.
        this.setMinMaxForced(this.math.fromDouble(min), this.math.fromDouble(max));
    }

    @Override
    public final void setMinMaxForced(T min, T max) {
        // Always stores and notifies, even when nothing changed. The old ends are captured before
        // the fields are overwritten so observers receive both.
        final T oldMin = this.min;
        final T oldMax = this.max;
        this.min = min;
        this.max = max;
        notifyRangeChanged(oldMin, oldMax, min, max, 0);
    }

    @Override
    public final void setMinMaxWithLimit(double min, double max, IRange<T> limitToRange) {
        // Clamps to the limit in double space before converting back. For example, requesting
        // [-5,50] with limit [0,10] stores [0,10], and the equality skip of setMinMax still
        // applies.
        final double newMin = Math.max(min, limitToRange.getMinAsDouble());
        final double newMax = Math.min(max, limitToRange.getMaxAsDouble());
        this.setMinMaxDouble(newMin, newMax);
    }

    @Override
    public String toString() {
        return String.format("%s (Min = %s, Max = %s)", this.getClass().toString(), this.min.toString(), this.max.toString());
    }

    @Override
    public final void union(IRange<T> range) {
        this.union(range.getMin(), range.getMax());
    }

    @Override
    public final void union(T min, T max) {
        // Widens the range to cover both ranges, using ComparableUtil for each end. The result
        // goes through setMinMax, so an unchanged pair notifies no one.
        this.setMinMax(ComparableUtil.min(this.min, min), ComparableUtil.max(this.max, max));
    }
}
