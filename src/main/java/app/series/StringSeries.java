/*
 * Turns a named String series into columns. The builder configuration works on the two-parameter
 * TextBuilder. map defines a new Source from the Entry::value accessor, the name and that
 * configuration, and then attaches a value transform; build passes StringIdentity.
 */
package app.series;

import app.data.core.column.Entry;
import app.data.core.column.StringColumn;
import app.data.core.builder.TextBuilder;
import app.data.core.source.Source;

import java.util.function.Function;

public class StringSeries {
    private final String name;
    private final Function<TextBuilder<Entry<String>, String>, TextBuilder<Entry<String>, String>> mapper;

    StringSeries(String name, Function<TextBuilder<Entry<String>, String>, TextBuilder<Entry<String>, String>> mapper) {
        this.name = name;
        this.mapper = mapper;
    }

    public static StringSeries of(String name, Function<TextBuilder<Entry<String>, String>, TextBuilder<Entry<String>, String>> mapper) {
        return new StringSeries(name, mapper);
    }

    public <T> StringColumn<T> map(Function<? super String, ? extends T> mapper) {
        // Uses defineString where the other series use define, matching the TextBuilder
        // configuration type.
        Source source = Definitions.builder().defineString(Entry::value, this.name, this.mapper).build();
        return new StringColumn<>(source, mapper::apply);
    }

    public StringColumn<String> build() {
        return map(StringIdentity.INSTANCE);
    }

    /**
     * Returns its argument as is; StringIdentity routes every value through here.
     */
    static String identity(String value) {
        return value;
    }
}
