/*
 * Binds a Source of rules to a mapper for BigDecimal values; ValueColumn does the checking and
 * mapping.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over BigDecimal values.
 */
public final class DecimalColumn<T> extends ValueColumn<java.math.BigDecimal, T> {

    public DecimalColumn(Source source, Function<java.math.BigDecimal, T> mapper) {
        super(source, mapper);
    }
}
