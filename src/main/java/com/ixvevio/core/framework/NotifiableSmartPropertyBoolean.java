/*
 * Makes a boolean smart property notify one no-argument listener whenever a weak or strong set
 * flips its value.
 */
package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyBoolean} that notifies an {@link IPropertyChangeListener}
 * on value change
 *
 */
@SuppressWarnings("unused")
public class NotifiableSmartPropertyBoolean extends SmartPropertyBoolean {
    private final IPropertyChangeListener changeListener;

    public NotifiableSmartPropertyBoolean(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public NotifiableSmartPropertyBoolean(final IPropertyChangeListener changeListener, final boolean value) {
        super(value);
        this.changeListener = changeListener;
    }

    @Override
    protected void onPropertyChanged(final boolean oldValue, final boolean newValue) {
        // The old and new values are dropped, and a null listener throws here on the first change.
        changeListener.onPropertyChanged();
    }
}
