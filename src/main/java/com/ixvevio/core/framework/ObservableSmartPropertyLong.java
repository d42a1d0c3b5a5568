package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyLong} that notifies an {@link IPropertyChangeListener}
 * on value change; passing the old and new value
 *
 */
@SuppressWarnings("unused")
public class ObservableSmartPropertyLong extends SmartPropertyLong {
    /**
     * Must not be null; it is called on every actual value change.
     */
    private final IPropertyChangeListener changeListener;

    public ObservableSmartPropertyLong(final IPropertyChangeListener changeListener){
        this.changeListener = changeListener;
    }

    public ObservableSmartPropertyLong(final IPropertyChangeListener changeListener, final long value) {
        super(value);
        this.changeListener = changeListener;
    }

    /**
     * Called only when the long actually changed.
     */
    @Override
    protected void onPropertyChanged(final long oldValue, final long newValue) {
        changeListener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Nested listener type taking primitive longs, so no boxing happens.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(final long oldValue, final long newValue);
    }
}
