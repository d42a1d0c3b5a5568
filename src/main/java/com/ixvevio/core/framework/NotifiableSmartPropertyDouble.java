/*
 * Makes a double smart property notify one no-argument listener on each weak or strong value
 * change.
 */
package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyDouble} that notifies an {@link IPropertyChangeListener}
 * on value change
 *
 */
@SuppressWarnings("unused")
public class NotifiableSmartPropertyDouble extends SmartPropertyDouble {
    private final IPropertyChangeListener changeListener;

    public NotifiableSmartPropertyDouble(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public NotifiableSmartPropertyDouble(final IPropertyChangeListener changeListener, final double value) {
        super(value);
        this.changeListener = changeListener;
    }

    @Override
    protected void onPropertyChanged(final double oldValue, final double newValue) {
        // The base setters compare with !=, so setting NaN over NaN still notifies, while
        // switching between 0.0 and -0.0 does not.
        changeListener.onPropertyChanged();
    }
}
