/*
 * Binds a Source of rules to a mapper for Double values; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over Double values.
 */
public final class DoubleColumn<T> extends ValueColumn<Double, T> {

    public DoubleColumn(Source source, Function<Double, T> mapper) {
        super(source, mapper);
    }
}
