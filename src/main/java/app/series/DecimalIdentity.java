/*
 * Singleton raw Function that casts its argument to BigDecimal and returns it unchanged, throwing
 * ClassCastException for any other type.
 */
package app.series;

import java.math.BigDecimal;
import java.util.function.Function;

public final class DecimalIdentity implements Function {
    public static final DecimalIdentity INSTANCE = new DecimalIdentity();

    private DecimalIdentity() {
    }

    public final Object apply(Object value) {
        return (BigDecimal)value;
    }
}
