/*
 * Binds a Source of rules to a mapper for String values; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over String values.
 */
public final class StringColumn<T> extends ValueColumn<String, T> {

    public StringColumn(Source source, Function<String, T> mapper) {
        super(source, mapper);
    }
}
