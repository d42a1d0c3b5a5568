/*
 * Binds a Source of rules to a mapper for Integer values; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over Integer values.
 */
public final class IntColumn<T> extends ValueColumn<Integer, T> {

    public IntColumn(Source source, Function<Integer, T> mapper) {
        super(source, mapper);
    }
}
