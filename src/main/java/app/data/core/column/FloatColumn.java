/*
 * Binds a Source of rules to a mapper for Float values; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over Float values.
 */
public final class FloatColumn<T> extends ValueColumn<Float, T> {

    public FloatColumn(Source source, Function<Float, T> mapper) {
        super(source, mapper);
    }
}
