/*
 * Singleton raw Function that casts its argument to Short and returns it unchanged, or throws
 * ClassCastException.
 */
package app.series;

import java.util.function.Function;

public final class ShortIdentity implements Function {
    public static final ShortIdentity INSTANCE = new ShortIdentity();

    private ShortIdentity() {
    }

    public final Object apply(Object value) {
        return (Short)value;
    }
}
