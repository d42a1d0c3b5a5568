/*
 * Binds a Source of rules to a mapper for Boolean values; ValueColumn does the checking and
 * mapping.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over Boolean values.
 */
public final class BooleanColumn<T> extends ValueColumn<Boolean, T> {

    public BooleanColumn(Source source, Function<Boolean, T> mapper) {
        super(source, mapper);
    }
}
