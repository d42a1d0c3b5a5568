package com.ixvevio.core.framework;

/**
 * Represents a listener which is notified when a property changes
 */
public interface IPropertyChangeListener {
    /**
     * Carries no old or new value; listeners just learn that something changed.
     */
    void onPropertyChanged();
}
