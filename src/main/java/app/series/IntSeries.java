/*
 * Turns a named Integer series into columns. Each map call defines a new Source from the
 * Entry::value accessor, the name and the builder configuration, and then attaches a value
 * transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.IntColumn;
import app.data.core.builder.IntBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class IntSeries {
    private final String name;
    private final Function<IntBuilder<Entry<Integer>>, IntBuilder<Entry<Integer>>> mapper;

    IntSeries(String name, Function<IntBuilder<Entry<Integer>>, IntBuilder<Entry<Integer>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static IntSeries of(String name, Function<IntBuilder<Entry<Integer>>, IntBuilder<Entry<Integer>>> mapper) {
        return new IntSeries(name, mapper);
    }

    /**
     * The parameter shadows the field of the same name; only this.mapper reaches the builder.
     */
    public <T> IntColumn<T> map(Function<? super Integer, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new IntColumn<>(source, mapper::apply);
    }

    public IntColumn<Integer> build() {
        return map(IntegerIdentity.INSTANCE);
    }
}
