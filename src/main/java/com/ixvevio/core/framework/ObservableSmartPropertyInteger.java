package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyInteger} that notifies an {@link IPropertyChangeListener}
 * on value change; passing the old and new value
 *
 */
@SuppressWarnings("unused")
public class ObservableSmartPropertyInteger extends SmartPropertyInteger {
    /**
     * Must not be null; it is called on every actual value change.
     */
    private final IPropertyChangeListener changeListener;

    public ObservableSmartPropertyInteger(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ObservableSmartPropertyInteger(final IPropertyChangeListener changeListener, final int value) {
        super(value);
        this.changeListener = changeListener;
    }

    /**
     * Called only when the int actually changed.
     */
    @Override
    protected void onPropertyChanged(final int oldValue, final int newValue) {
        changeListener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Nested listener type taking primitive ints, so no boxing happens.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(final int oldValue, final int newValue);
    }
}
