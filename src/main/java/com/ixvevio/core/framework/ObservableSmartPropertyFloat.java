package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyFloat} that notifies an {@link IPropertyChangeListener}
 * on value change; passing the old and new value
 *
 */
@SuppressWarnings("unused")
public class ObservableSmartPropertyFloat extends SmartPropertyFloat {
    /**
     * Must not be null; it is called on every actual value change.
     */
    private final IPropertyChangeListener changeListener;

    public ObservableSmartPropertyFloat(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ObservableSmartPropertyFloat(final IPropertyChangeListener changeListener, final float value) {
        super(value);
        this.changeListener = changeListener;
    }

    /**
     * Called only when old != new; since NaN != NaN, setting NaN over NaN still notifies.
     */
    @Override
    protected void onPropertyChanged(final float oldValue, final float newValue) {
        changeListener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Nested listener type taking primitive floats, so no boxing happens.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(final float oldValue, final float newValue);
    }
}
