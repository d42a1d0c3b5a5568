/*
 * Turns a named Long series into columns. Each map call defines a new Source from the Entry::value
 * accessor, the name and the builder configuration, and then attaches a value transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.LongColumn;
import app.data.core.builder.LongBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class LongSeries {
    private final String name;
    private final Function<LongBuilder<Entry<Long>>, LongBuilder<Entry<Long>>> mapper;

    LongSeries(String name, Function<LongBuilder<Entry<Long>>, LongBuilder<Entry<Long>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static LongSeries of(String name, Function<LongBuilder<Entry<Long>>, LongBuilder<Entry<Long>>> mapper) {
        return new LongSeries(name, mapper);
    }

    /**
     * The parameter shadows the field of the same name; only this.mapper reaches the builder.
     */
    public <T> LongColumn<T> map(Function<? super Long, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new LongColumn<>(source, mapper::apply);
    }

    public LongColumn<Long> build() {
        return map(LongIdentity.INSTANCE);
    }
}
