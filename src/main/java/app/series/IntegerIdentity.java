/*
 * Shares one stateless INSTANCE that returns its argument unchanged after an Integer cast; null
 * passes the cast and comes back as null.
 */
package app.series;

import java.util.function.Function;

/**
 * Raw identity Function whose cast makes a non-Integer argument throw ClassCastException.
 */
public final class IntegerIdentity implements Function {
    public static final IntegerIdentity INSTANCE = new IntegerIdentity();

    private IntegerIdentity() {
    }

    public final Object apply(Object value) {
        return (Integer)value;
    }
}
