/*
 * Turns a named Double series into columns. Each map call defines a new Source from the
 * Entry::value accessor, the stored name and the builder configuration, and then attaches the
 * given value transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.DoubleColumn;
import app.data.core.builder.DoubleBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class DoubleSeries {

    private final String name;
    private final Function<DoubleBuilder<Entry<Double>>, DoubleBuilder<Entry<Double>>> mapper;

    DoubleSeries(String name, Function<DoubleBuilder<Entry<Double>>, DoubleBuilder<Entry<Double>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static DoubleSeries of(String name, Function<DoubleBuilder<Entry<Double>>, DoubleBuilder<Entry<Double>>> mapper) {
        return new DoubleSeries(name, mapper);
    }

    /**
     * The parameter shadows the field: this.mapper configures the builder, while the parameter
     * converts each Double value to T.
     */
    public <T> DoubleColumn<T> map(Function<? super Double, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new DoubleColumn<>(source, mapper::apply);
    }

    public DoubleColumn<Double> build() {
        return map(DoubleIdentity.INSTANCE);
    }
}
