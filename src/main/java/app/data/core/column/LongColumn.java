/*
 * Binds a Source of rules to a mapper for Long values; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over Long values.
 */
public final class LongColumn<T> extends ValueColumn<Long, T> {

    public LongColumn(Source source, Function<Long, T> mapper) {
        super(source, mapper);
    }
}
