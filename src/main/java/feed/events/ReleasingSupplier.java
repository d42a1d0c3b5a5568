/*
 * Behaves like ConsumingSupplier: it holds one fixed reference, null allowed, returns it from
 * every get(), and is visible only inside feed.events.
 */
package feed.events;

import java.util.function.Supplier;

/**
 * Supplies the value it was made with, on every call.
 */
/* default */ final class ReleasingSupplier<T> implements Supplier<T> {

    private final T value;

    ReleasingSupplier(final T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
