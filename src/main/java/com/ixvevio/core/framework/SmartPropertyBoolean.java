package com.ixvevio.core.framework;

/**
 * Represents a {@code boolean} property that can be set with a {@link #setWeakValue(boolean)}
 * so that updates through {@link #setStrongValue(boolean)} can not be overwritten
 * i.e. takes priority. Once `strongValue` has been set, `weakValue` has no effect
 *
 */
@SuppressWarnings({"SameParameterValue", "unused", "EqualsWhichDoesntCheckParameterClass"})
public class SmartPropertyBoolean {
    private boolean value;

    // Becomes false permanently after the first setStrongValue call and never resets.
    private boolean allowWeakUpdates = true;

    public SmartPropertyBoolean() {
    }

    public SmartPropertyBoolean(final boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return value;
    }

    /**
     * Sets the strong value and disables subsequent weak updates. This is useful to prevent weak setters such as
     * <code></code>{@link #setWeakValue(boolean)}}</code> from overwriting values such as defaults that should take
     * priority.
     *
     * @param newValue the new value to set
     */
    public final void setStrongValue(final boolean newValue) {
        // Uses try/finally so weak updates are locked even if the listener throws or the value is
        // unchanged.
        try {
            final boolean oldValue = value;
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
    protected  void onPropertyChanged(final boolean oldValue, final boolean newValue) {

    }

    /**
     * Sets the value unless a strong value has already been set
     *
     * @param newValue the new value to set
     */
    public final void setWeakValue(final boolean newValue) {
        // Once a strong set has happened, weak sets are dropped silently.
        if (allowWeakUpdates) {
            final boolean oldValue = value;
            if (oldValue != newValue) {
                value = newValue;

                onPropertyChanged(oldValue, newValue);
            }
        }
    }

    // Returns 1 for true and 0 for false, which is consistent with equals.
    @Override
    public int hashCode() {
        return (value ? 1 : 0);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality ignores allowWeakUpdates, so only the values are compared.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SmartPropertyBoolean that = (SmartPropertyBoolean) obj;

        return value == that.value;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
