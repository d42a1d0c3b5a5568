/*
 * Singleton raw Function that casts its argument to String and passes it through
 * StringSeries.identity, which returns it unchanged.
 */
package app.series;

import java.util.function.Function;

public final class StringIdentity implements Function {
    public static final StringIdentity INSTANCE = new StringIdentity();

    private StringIdentity() {
    }

    public final Object apply(Object value) {
        return StringSeries.identity((String)value);
    }
}
