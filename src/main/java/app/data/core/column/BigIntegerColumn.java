/*
 * Binds a Source of rules to a mapper for BigInteger values; ValueColumn does the checking and
 * mapping.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over BigInteger values.
 */
public final class BigIntegerColumn<T> extends ValueColumn<java.math.BigInteger, T> {

    public BigIntegerColumn(Source source, Function<java.math.BigInteger, T> mapper) {
        super(source, mapper);
    }
}
