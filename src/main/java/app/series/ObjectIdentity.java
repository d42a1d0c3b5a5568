/*
 * Singleton raw Function that returns its argument unchanged with no cast, so it accepts any
 * value, null included.
 */
package app.series;

import java.util.function.Function;

public final class ObjectIdentity implements Function {
    public static final ObjectIdentity INSTANCE = new ObjectIdentity();

    private ObjectIdentity() {
    }

    public final Object apply(Object value) {
        return value;
    }
}
