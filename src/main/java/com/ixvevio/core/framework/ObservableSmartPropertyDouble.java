package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyDouble} that notifies an {@link IPropertyChangeListener}
 * on value change; passing the old and new value
 *
 */
@SuppressWarnings("unused")
public class ObservableSmartPropertyDouble extends SmartPropertyDouble {
    /**
     * Must not be null; it is called on every actual value change.
     */
    private final IPropertyChangeListener changeListener;

    public ObservableSmartPropertyDouble(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ObservableSmartPropertyDouble(final IPropertyChangeListener changeListener, final double value) {
        super(value);
        this.changeListener = changeListener;
    }

    /**
     * Called only when old != new; since NaN != NaN, setting NaN over NaN still notifies.
     */
    @Override
    protected void onPropertyChanged(final double oldValue, final double newValue) {
        changeListener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Nested listener type taking primitive doubles, so no boxing happens.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(final double oldValue, final double newValue);
    }
}
