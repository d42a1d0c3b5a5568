/*
 * Returns the reference given to the constructor from every get(), null included; the class is
 * package-private, so only feed.events code can build one.
 */
package feed.events;

import java.util.function.Supplier;

/**
 * Supplies the mapped payload it was made with, on every call.
 */
/* default */ final class ConsumingSupplier<T> implements Supplier<T> {

    private final T value;

    ConsumingSupplier(final T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
