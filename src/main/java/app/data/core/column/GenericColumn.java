/*
 * Binds a Source of rules to a mapper for values of any type; ValueColumn checks and maps.
 */
package app.data.core.column;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * Column over values of any type X.
 */
public final class GenericColumn<X, T> extends ValueColumn<X, T> {

    public GenericColumn(Source source, Function<X, T> mapper) {
        super(source, mapper);
    }
}
