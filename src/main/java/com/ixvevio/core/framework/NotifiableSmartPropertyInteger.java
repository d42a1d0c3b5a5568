/*
 * Makes an int smart property notify one no-argument listener whenever a weak or strong set
 * changes its value.
 */
package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyInteger} that notifies an {@link IPropertyChangeListener}
 * on value change
 *
 */
@SuppressWarnings("unused")
public class NotifiableSmartPropertyInteger extends SmartPropertyInteger {
    private final IPropertyChangeListener changeListener;

    public NotifiableSmartPropertyInteger(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public NotifiableSmartPropertyInteger(final IPropertyChangeListener changeListener, final int value) {
        super(value);
        this.changeListener = changeListener;
    }

    @Override
    protected void onPropertyChanged(final int oldValue, final int newValue) {
        // For example, setWeakValue(5) on a value of 5 is skipped, while setStrongValue(7) on 5
        // notifies and then blocks later weak sets.
        changeListener.onPropertyChanged();
    }
}
