/*
 * Makes a long smart property notify one no-argument listener whenever a weak or strong set
 * changes its value.
 */
package com.ixvevio.core.framework;

/**
 * Represents a {@link SmartPropertyLong} that notifies an {@link IPropertyChangeListener}
 * on value change
 *
 */
@SuppressWarnings("unused")
public class NotifiableSmartPropertyLong extends SmartPropertyLong {
    private final IPropertyChangeListener changeListener;

    public NotifiableSmartPropertyLong(final IPropertyChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public NotifiableSmartPropertyLong(final IPropertyChangeListener changeListener, final long value) {
        super(value);
        this.changeListener = changeListener;
    }

    @Override
    protected void onPropertyChanged(final long oldValue, final long newValue) {
        // A strong set of an equal value stays silent, yet it still disables all later weak sets.
        changeListener.onPropertyChanged();
    }
}
