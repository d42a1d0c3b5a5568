/*
 * Shares one stateless INSTANCE that returns its argument unchanged after a Float cast; null
 * passes the cast and comes back as null.
 */
package app.series;

import java.util.function.Function;

/**
 * Raw identity Function whose cast makes a non-Float argument throw ClassCastException.
 */
public final class FloatIdentity implements Function {
    public static final FloatIdentity INSTANCE = new FloatIdentity();

    private FloatIdentity() {
    }

    public final Object apply(Object value) {
        return (Float)value;
    }
}
