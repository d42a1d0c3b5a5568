/*
 * Turns a named BigDecimal series into columns. Each map call defines a new Source from the
 * Entry::value accessor, the stored name and the builder configuration, and then wraps it with a
 * value transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.DecimalColumn;
import app.data.core.builder.DecimalBuilder;
import app.data.core.source.Source;

import java.math.BigDecimal;
import java.util.function.Function;

public class DecimalSeries {
    private final String name;
    private final Function<DecimalBuilder<Entry<BigDecimal>>, DecimalBuilder<Entry<BigDecimal>>> mapper;

    DecimalSeries(String name, Function<DecimalBuilder<Entry<BigDecimal>>, DecimalBuilder<Entry<BigDecimal>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static DecimalSeries of(String name, Function<DecimalBuilder<Entry<BigDecimal>>, DecimalBuilder<Entry<BigDecimal>>> mapper) {
        return new DecimalSeries(name, mapper);
    }

    public <T> DecimalColumn<T> map(Function<? super BigDecimal, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new DecimalColumn<>(source, mapper::apply);
    }

    /**
     * The raw DecimalIdentity is passed through an unchecked conversion, so the column yields the
     * series' BigDecimal values unchanged.
     */
    public DecimalColumn<BigDecimal> build() {
        return map(DecimalIdentity.INSTANCE);
    }
}
