/*
 * Turns a named BigInteger series into a column on demand. The series keeps only a name and a
 * function that configures the builder. map defines a fresh Source from the Entry::value accessor,
 * that name and that configuration, then pairs the Source with the caller's value transform. build
 * does the same with the identity transform.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.BigIntegerColumn;
import app.data.core.builder.BigIntegerBuilder;
import app.data.core.source.Source;

import java.math.BigInteger;
import java.util.function.Function;

public class BigIntegerSeries {
    private final String name;
    /**
     * Configures the builder when map defines the Source; it is distinct from the value transform
     * that map takes under the same name.
     */
    private final Function<BigIntegerBuilder<Entry<BigInteger>>, BigIntegerBuilder<Entry<BigInteger>>> mapper;

    BigIntegerSeries(String name, Function<BigIntegerBuilder<Entry<BigInteger>>, BigIntegerBuilder<Entry<BigInteger>>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static BigIntegerSeries of(String name, Function<BigIntegerBuilder<Entry<BigInteger>>, BigIntegerBuilder<Entry<BigInteger>>> mapper) {
        return new BigIntegerSeries(name, mapper);
    }

    public <T> BigIntegerColumn<T> map(Function<? super BigInteger, ? extends T> mapper) {
        Source source = Definitions.builder().define(Entry::value, this.name, this.mapper).build();
        return new BigIntegerColumn<>(source, mapper::apply);
    }

    public BigIntegerColumn<BigInteger> build() {
        return map(BigIntegerIdentity.INSTANCE);
    }
}
