/*
 * Builds Boolean columns from a named series whose builder settings come from a configuring
 * function supplied by the caller.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.BooleanColumn;
import app.data.core.builder.BooleanBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class BooleanSeries {
    private final String name;
    /**
     * Applied to the builder when the Source is defined; this is not the value transform that map
     * receives as its parameter.
     */
    private final Function<BooleanBuilder<Entry<Boolean>>, BooleanBuilder<Entry<Boolean>>> mapper;

    BooleanSeries(String name, Function<BooleanBuilder<Entry<Boolean>>, BooleanBuilder<Entry<Boolean>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static BooleanSeries of(String name, Function<BooleanBuilder<Entry<Boolean>>, BooleanBuilder<Entry<Boolean>>> mapper) {
        return new BooleanSeries(name, mapper);
    }

    /**
     * Each call builds its own Source, and the series itself keeps no built state between calls.
     */
    public <T> BooleanColumn<T> map(Function<? super Boolean, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new BooleanColumn<>(source, mapper::apply);
    }

    public BooleanColumn<Boolean> build() {
        return map(BooleanIdentity.INSTANCE);
    }
}
