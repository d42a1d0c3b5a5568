/*
 * Singleton raw Function that casts its argument to Boolean and returns it unchanged, or throws
 * ClassCastException.
 */
package app.series;

import java.util.function.Function;

public final class BooleanIdentity implements Function {
    public static final BooleanIdentity INSTANCE = new BooleanIdentity();

    private BooleanIdentity() {
    }

    public final Object apply(Object value) {
        return (Boolean)value;
    }
}
