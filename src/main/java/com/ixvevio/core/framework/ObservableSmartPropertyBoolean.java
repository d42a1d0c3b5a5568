package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyBoolean} that notifies an {@link IPropertyChangeListener}
 * on value change; passing the old and new value
 *
 */
@SuppressWarnings("unused")
public class ObservableSmartPropertyBoolean extends SmartPropertyBoolean {
    /**
     * Must not be null; it is called on every actual value change.
     */
    private final IPropertyChangeListener changeListener;

    public ObservableSmartPropertyBoolean(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ObservableSmartPropertyBoolean(final IPropertyChangeListener changeListener, final boolean value) {
        super(value);
        this.changeListener = changeListener;
    }

    /**
     * Called only when the value flips, so oldValue is always the negation of newValue.
     */
    @Override
    protected void onPropertyChanged(final boolean oldValue, final boolean newValue) {
        changeListener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Nested listener type, separate from the no-argument framework listener, taking primitive
     * booleans.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(final boolean oldValue, final boolean newValue);
    }
}
