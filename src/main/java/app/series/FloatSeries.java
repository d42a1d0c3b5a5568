/*
 * Turns a named Float series into columns by defining a Source from the Entry::value accessor, the
 * name and the builder configuration, and then attaching a value transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.FloatColumn;
import app.data.core.builder.FloatBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class FloatSeries {
    private final String name;
    private final Function<FloatBuilder<Entry<Float>>, FloatBuilder<Entry<Float>>> mapper;

    FloatSeries(String name, Function<FloatBuilder<Entry<Float>>, FloatBuilder<Entry<Float>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static FloatSeries of(String name, Function<FloatBuilder<Entry<Float>>, FloatBuilder<Entry<Float>>> mapper) {
        return new FloatSeries(name, mapper);
    }

    /**
     * Each call rebuilds the Source from scratch, so changing nothing here leaves earlier columns
     * untouched.
     */
    public <T> FloatColumn<T> map(Function<? super Float, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new FloatColumn<>(source, mapper::apply);
    }

    public FloatColumn<Float> build() {
        return map(FloatIdentity.INSTANCE);
    }
}
