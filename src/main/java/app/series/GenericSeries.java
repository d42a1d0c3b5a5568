/*
 * Turns a named series of values of type X into columns. map defines a new Source from the
 * Entry::value accessor, the name and a configuration of the two-parameter GenericBuilder, and
 * then attaches a transform from X to T.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.GenericColumn;
import app.data.core.builder.GenericBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class GenericSeries<X> {
    private final String name;
    private final Function<GenericBuilder<Entry<X>, X>, GenericBuilder<Entry<X>, X>> mapper;

    GenericSeries(String name, Function<GenericBuilder<Entry<X>, X>, GenericBuilder<Entry<X>, X>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static <X> GenericSeries<X> of(String name, Function<GenericBuilder<Entry<X>, X>, GenericBuilder<Entry<X>, X>> mapper) {
        return new GenericSeries<>(name, mapper);
    }

    public <T> GenericColumn<X, T> map(Function<? super X, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new GenericColumn<>(source, mapper::apply);
    }

    /**
     * ObjectIdentity casts nothing, so it fits any X and the column holds the series values as
     * they are.
     */
    public GenericColumn<X, X> build() {
        return map(ObjectIdentity.INSTANCE);
    }
}
