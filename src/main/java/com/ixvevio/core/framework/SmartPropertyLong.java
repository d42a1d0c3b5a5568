package com.ixvevio.core.framework;

/**
 * Represents a {@code long} property that can be set with a {@link #setWeakValue(long)}
 * so that updates through {@link #setStrongValue(long)} can not be overwritten
 * i.e. takes priority. Once `strongValue` has been set, `weakValue` has no effect
 *
 */
@SuppressWarnings({"SameParameterValue", "unused", "EqualsWhichDoesntCheckParameterClass"})
public class SmartPropertyLong {
    private long value;

    // Becomes false permanently after the first setStrongValue call and never resets.
    private boolean allowWeakUpdates = true;

    public SmartPropertyLong() {
    }

    public SmartPropertyLong(final long value) {
        this.value = value;
    }

    public final long getValue() {
        return value;
    }

    /**
     * Sets the strong value and disables subsequent weak updates. This is useful to prevent weak setters such as
     * <code></code>{@link #setWeakValue(long)}}</code> from overwriting values such as defaults that should take
     * priority.
     *
     * @param newValue the new value to set
     */
    public final void setStrongValue(final long newValue) {
        // Uses try/finally so weak updates are locked even if the listener throws or the value is
        // unchanged.
        try {
            final long oldValue = value;
            // Setting the same value sends no notification.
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

    // No-op hook for subclasses; it is called only on a real change.
    protected  void onPropertyChanged(final long oldValue, final long newValue) {

    }

    /**
     * Sets the value unless a strong value has already been set
     *
     * @param newValue the new value to set
     */
    public final void setWeakValue(final long newValue) {
        // Once a strong set has happened, weak sets are dropped silently.
        if (allowWeakUpdates) {
            final long oldValue = value;
            if (oldValue != newValue) {
                value = newValue;

                onPropertyChanged(oldValue, newValue);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 by XOR; for example, value 0x0000000100000002
        // gives 3.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SmartPropertyLong that = (SmartPropertyLong) obj;

        return value == that.value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
