/*
 * Binds a Source of rules to a mapper for Short values; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over Short values.
 */
public final class ShortColumn<T> extends ValueColumn<Short, T> {

    public ShortColumn(Source source, Function<Short, T> mapper) {
        super(source, mapper);
    }
}
