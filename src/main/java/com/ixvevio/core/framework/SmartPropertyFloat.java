package com.ixvevio.core.framework;

/**
 * Represents a {@link Float} property that can be set with a {@link #setWeakValue(float)}
 * so that updates through {@link #setStrongValue(float)} can not be overwritten
 * i.e. takes priority. Once `strongValue` has been set, `weakValue` has no effect
 *
 */
@SuppressWarnings({"SameParameterValue", "unused", "EqualsWhichDoesntCheckParameterClass"})
public class SmartPropertyFloat {
    private float value;

    // Becomes false permanently after the first setStrongValue call and never resets.
    private boolean allowWeakUpdates = true;

    public SmartPropertyFloat() {
    }

    public SmartPropertyFloat(final float value) {
        this.value = value;
    }

    public final float getValue() {
        return value;
    }

    /**
     * Sets the strong value and disables subsequent weak updates. This is useful to prevent weak setters such as
     * <code></code>{@link #setWeakValue(float)}}</code> from overwriting values such as defaults that should take
     * priority.
     *
     * @param newValue the new value to set
     */
    public final void setStrongValue(final float newValue) {
        // Uses try/finally so weak updates are locked even if the listener throws or the value is
        // unchanged.
        try {
            final float oldValue = value;
            // Primitive != treats NaN as always changed and 0.0f and -0.0f as equal, unlike
            // equals, which uses Float.compare.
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
    protected  void onPropertyChanged(final float oldValue, final float newValue) {

    }

    /**
     * Sets the value unless a strong value has already been set
     *
     * @param newValue the new value to set
     */
    public final void setWeakValue(final float newValue) {
        // Once a strong set has happened, weak sets are dropped silently.
        if (allowWeakUpdates) {
            final float oldValue = value;
            if (oldValue != newValue) {
                value = newValue;

                onPropertyChanged(oldValue, newValue);
            }
        }
    }

    @Override
    public int hashCode() {
        // The test value != +0.0f is also false for -0.0f, so both zeros hash to 0 while
        // Float.compare treats them as unequal; the result is still consistent with equals.
        return (value != +0.0f ? Float.floatToIntBits(value) : 0);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SmartPropertyFloat that = (SmartPropertyFloat) obj;

        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f.
        return Float.compare(that.value, value) == 0;
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}
