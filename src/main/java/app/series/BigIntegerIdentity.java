/*
 * Singleton raw Function that casts its argument to BigInteger and returns it unchanged, so any
 * other type throws ClassCastException.
 */
package app.series;

import java.math.BigInteger;
import java.util.function.Function;

public final class BigIntegerIdentity implements Function {
    public static final BigIntegerIdentity INSTANCE = new BigIntegerIdentity();

    private BigIntegerIdentity() {
    }

    public final Object apply(Object value) {
        return (BigInteger)value;
    }
}
