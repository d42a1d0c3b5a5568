/*
 * Wraps one value so a Source's validator can read it through value(); of() is the only way to
 * build one.
 */
package app.data.core.column;

/**
 * One value of a series, as its rules see it.
 */
public final class Entry<X> {

    private final X value;

    private Entry(X value) {
        this.value = value;
    }

    public static <X> Entry<X> of(X value) {
        return new Entry<>(value);
    }

    public X value() {
        return value;
    }
}
