/*
 * Wraps a smart property so each real change of its value, weak or strong, notifies one
 * no-argument listener.
 */
package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartProperty} that notifies an {@link IPropertyChangeListener}
 * on value change
 *
 */
@SuppressWarnings("unused")
public class NotifiableSmartProperty<T> extends SmartProperty<T> {
    private final IPropertyChangeListener changeListener;

    public NotifiableSmartProperty(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public NotifiableSmartProperty(final IPropertyChangeListener changeListener, final T value) {
        super(value);
        this.changeListener = changeListener;
    }

    @Override
    protected void onPropertyChanged(final T oldValue, final T newValue) {
        // Called by the base setters only when the value differs, so setting an equal value sends
        // no notification.
        changeListener.onPropertyChanged();
    }
}
