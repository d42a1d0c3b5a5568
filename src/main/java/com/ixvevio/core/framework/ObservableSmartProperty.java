package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartProperty} that notifies an {@link IPropertyChangeListener}
 * on value change. The {@link IPropertyChangeListener#onPropertyChanged(Object, Object)} method has the old and new value in the args
 * to allow the listener to unregister from the old value and register with the new value.
 *
 */
@SuppressWarnings("unused")
public class ObservableSmartProperty<T> extends SmartProperty<T> {
    /**
     * Must not be null; it is called on every actual value change.
     */
    private final IPropertyChangeListener changeListener;

    public ObservableSmartProperty(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ObservableSmartProperty(final IPropertyChangeListener changeListener, final T value) {
        super(value);
        this.changeListener = changeListener;
    }

    /**
     * Passes both values so a listener can detach from the old object and attach to the new one.
     */
    @Override
    protected void onPropertyChanged(final T oldValue, final T newValue) {
        changeListener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Nested listener type, separate from the framework's no-argument IPropertyChangeListener;
     * both values arrive as the property's type, or as Object where the listener is used raw.
     */
    public interface IPropertyChangeListener<T> {
        void onPropertyChanged(final T oldValue, final T newValue);
    }
}
