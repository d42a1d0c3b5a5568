/*
 * Shares one stateless INSTANCE that returns its argument unchanged after a Double cast; null
 * passes the cast and comes back as null.
 */
package app.series;

import java.util.function.Function;

/**
 * Raw identity Function whose cast makes a non-Double argument throw ClassCastException.
 */
public final class DoubleIdentity implements Function {
    public static final DoubleIdentity INSTANCE = new DoubleIdentity();

    private DoubleIdentity() {
    }

    public final Object apply(Object value) {
        return (Double)value;
    }
}
