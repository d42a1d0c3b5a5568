/*
 * Adapts a no-argument property change listener to an element: each change notification calls
 * invalidateElement() on the element given at construction.
 */
package com.ixvevio.core.framework;

/**
 * Calls {@link IInvalidatableElement#invalidateElement} when {@link #onPropertyChanged()} is called
 */
public final class InvalidatableElementCallback implements IPropertyChangeListener {
    private final IInvalidatableElement element;

    public InvalidatableElementCallback(final IInvalidatableElement element) {
        this.element = element;
    }

    @Override
    public void onPropertyChanged() {
        element.invalidateElement();
    }
}
