/*
 * Turns a named Short series into columns. Each map call defines a new Source from the
 * Entry::value accessor, the name and the builder configuration, and then attaches the caller's
 * value transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.ShortColumn;
import app.data.core.builder.ShortBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class ShortSeries {
    private final String name;
    private final Function<ShortBuilder<Entry<Short>>, ShortBuilder<Entry<Short>>> mapper;

    ShortSeries(String name, Function<ShortBuilder<Entry<Short>>, ShortBuilder<Entry<Short>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static ShortSeries of(String name, Function<ShortBuilder<Entry<Short>>, ShortBuilder<Entry<Short>>> mapper) {
        return new ShortSeries(name, mapper);
    }

    /**
     * No Source is kept on the series, so each call creates and configures a separate one.
     */
    public <T> ShortColumn<T> map(Function<? super Short, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new ShortColumn<>(source, mapper::apply);
    }

    public ShortColumn<Short> build() {
        return map(ShortIdentity.INSTANCE);
    }
}
