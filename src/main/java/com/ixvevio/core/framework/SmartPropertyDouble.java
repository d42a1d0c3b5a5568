package com.ixvevio.core.framework;

/**
 * Represents a {@code double} property that can be set with a {@link #setWeakValue(double)}
 * so that updates through {@link #setStrongValue(double)} can not be overwritten
 * i.e. takes priority. Once `strongValue` has been set, `weakValue` has no effect
 *
 */
@SuppressWarnings({"SameParameterValue", "unused", "EqualsWhichDoesntCheckParameterClass"})
public class SmartPropertyDouble {
    private double value;

    // Becomes false permanently after the first setStrongValue call and never resets.
    private boolean allowWeakUpdates = true;

    public SmartPropertyDouble() {
    }

    public SmartPropertyDouble(final double value) {
        this.value = value;
    }

    public final double getValue() {
        return value;
    }

    /**
     * Sets the strong value and disables subsequent weak updates. This is useful to prevent weak setters such as
     * <code></code>{@link #setWeakValue(double)}}</code> from overwriting values such as defaults that should take
     * priority.
     *
     * @param newValue the new value to set
     */
    public final void setStrongValue(final double newValue) {
        // Uses try/finally so weak updates are locked even if the listener throws or the value is
        // unchanged.
        try {
            final double oldValue = value;
            // Primitive != treats NaN as always changed and 0.0 and -0.0 as equal, unlike equals,
            // which uses Double.compare.
            if (oldValue != newValue) {
                value = newValue;

                // The field is written before the hook runs, so listeners reading getValue see the
                // new value.
                onPropertyChanged(oldValue, newValue);
            }
        } finally {
            // Runs even when the value is unchanged, so a strong set of the current value still
            // blocks weak sets.
            allowWeakUpdates = false;
        }
    }

    // No-op hook for subclasses; it is called only on a change as judged by !=.
    protected  void onPropertyChanged(final double oldValue, final double newValue) {

    }

    /**
     * Sets the value unless a strong value has already been set
     *
     * @param newValue the new value to set
     */
    public final void setWeakValue(final double newValue) {
        // Once a strong set has happened, weak sets are dropped silently.
        if (allowWeakUpdates) {
            final double oldValue = value;
            if (oldValue != newValue) {
                value = newValue;

                onPropertyChanged(oldValue, newValue);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64 bits into 32 by XOR-ing the high half into the low half; for example, bits
        // 0x0000000100000002 give 3.
        long temp = Double.doubleToLongBits(value);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SmartPropertyDouble that = (SmartPropertyDouble) obj;

        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches the
        // bit-based hashCode.
        return Double.compare(that.value, value) == 0;
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
