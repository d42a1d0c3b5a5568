package com.ixvevio.core.framework;

import java.util.Objects;

/**
 * Represents a property that can be set with a {@link #setWeakValue(Object)}
 * so that updates through {@link #setStrongValue(Object)} can not be overwritten
 * i.e. takes priority. Once `strongValue` has been set, `weakValue` has no effect
 *
 * @param <T> The reference type of this property
 */
@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
public class SmartProperty<T> {
    private T value;

    /**
     * Becomes false permanently after the first setStrongValue call and never resets.
     */
    private boolean allowWeakUpdates = true;

    public SmartProperty() {
    }

    public SmartProperty(final T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }

    /**
     * Sets the strong value and disables subsequent weak updates. This is useful to prevent weak setters such as
     * <code></code>{@link #setWeakValue(Object)}}</code> from overwriting values such as defaults that should take
     * priority.
     *
     * @param newValue the new value to set
     */
    public final void setStrongValue(final T newValue) {
        // Uses try/finally so weak updates are locked even if the listener throws or the value is
        // unchanged.
        try {
            // Objects.equals is null-safe; setting an equal value, or null over null, sends no
            // notification.
            if (!Objects.equals(value, newValue)) {
                final T oldValue = value;
                value = newValue;

                // The field is written before the hook runs, so listeners reading getValue see the
                // new value.
                onPropertyChanged(oldValue, newValue);
            }
        } finally {
            // Runs even for an equal value, so a strong set of the current value still blocks
            // later weak sets.
            allowWeakUpdates = false;
        }
    }

    /**
     * No-op hook for subclasses; it is called only on a real change, after the field is assigned.
     */
    protected  void onPropertyChanged(final T oldValue, final T newValue) {

    }

    /**
     * Sets the value unless a strong value has already been set
     *
     * @param newValue the new value to set
     */
    public final void setWeakValue(final T newValue) {
        // Once a strong set has happened, weak sets are dropped with no notification.
        if (allowWeakUpdates) {
            if (!Objects.equals(value, newValue)) {
                final T oldValue = value;
                value = newValue;

                onPropertyChanged(oldValue, newValue);
            }
        }
    }

    /**
     * Based only on the current value, so it changes whenever the value changes; do not use as a
     * map key while it is mutable.
     */
    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality ignores allowWeakUpdates, so strong and weak instances holding equal values
        // compare equal.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SmartProperty that = (SmartProperty) obj;

        return Objects.equals(value, that.value);
    }

    @Override
    public String toString() {
        // String.valueOf renders a null value as the text "null".
        return String.valueOf(value);
    }
}
