/*
 * Makes a float smart property notify one no-argument listener on each weak or strong value
 * change.
 */
package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyFloat} that notifies an {@link IPropertyChangeListener}
 * on value change
 *
 */
@SuppressWarnings("unused")
public class NotifiableSmartPropertyFloat extends SmartPropertyFloat {
    private final IPropertyChangeListener changeListener;

    public NotifiableSmartPropertyFloat(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public NotifiableSmartPropertyFloat(final IPropertyChangeListener changeListener, final float value) {
        super(value);
        this.changeListener = changeListener;
    }

    @Override
    protected void onPropertyChanged(final float oldValue, final float newValue) {
        // Changes are detected with !=, so NaN replacing NaN notifies again, but -0f replacing 0f
        // counts as no change and stays silent.
        changeListener.onPropertyChanged();
    }
}
