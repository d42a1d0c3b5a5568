/*
 * Shares one stateless INSTANCE that returns its argument unchanged after a Long cast; null passes
 * the cast and comes back as null.
 */
package app.series;

import java.util.function.Function;

/**
 * Raw identity Function whose cast makes a non-Long argument throw ClassCastException.
 */
public final class LongIdentity implements Function {
    public static final LongIdentity INSTANCE = new LongIdentity();

    private LongIdentity() {
    }

    public final Object apply(Object value) {
        return (Long)value;
    }
}
