package com.ixvevio.core.framework;

/**
 * Represents a {@code int} property that can be set with a {@link #setWeakValue(int)}
 * so that updates through {@link #setStrongValue(int)} can not be overwritten
 * i.e. takes priority. Once `strongValue` has been set, `weakValue` has no effect
 *
 */
@SuppressWarnings({"SameParameterValue", "unused", "EqualsWhichDoesntCheckParameterClass"})
public class SmartPropertyInteger {
    private int value;

    // Becomes false permanently after the first setStrongValue call and never resets.
    private boolean allowWeakUpdates = true;

    public SmartPropertyInteger() {
    }

    public SmartPropertyInteger(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Sets the strong value and disables subsequent weak updates. This is useful to prevent weak setters such as
     * <code></code>{@link #setWeakValue(int)}}</code> from overwriting values such as defaults that should take
     * priority.
     *
     * @param newValue the new value to set
     */
    public final void setStrongValue(final int newValue) {
        // Uses try/finally so weak updates are locked even if the listener throws or the value is
        // unchanged.
        try {
            final int oldValue = value;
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
    protected  void onPropertyChanged(final int oldValue, final int newValue) {

    }

    /**
     * Sets the value unless a strong value has already been set
     *
     * @param newValue the new value to set
     */
    public final void setWeakValue(final int newValue) {
        // Once a strong set has happened, weak sets are dropped silently.
        if (allowWeakUpdates) {
            final int oldValue = value;
            if (oldValue != newValue) {
                value = newValue;

                onPropertyChanged(oldValue, newValue);
            }
        }
    }

    @Override
    public int hashCode() {
        // The value itself is the hash; it changes whenever the value changes.
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SmartPropertyInteger that = (SmartPropertyInteger) obj;

        return value == that.value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
