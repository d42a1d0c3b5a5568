/*
 * Value pair with public final parts. equals and hashCode both go through the two parts with
 * Objects.equals and Objects.hash, so null parts are allowed.
 */
package app.text.crypto;

import java.util.Objects;

/**
 * Immutable pair of two values; equal when both parts are equal, so pairs work in sets and as map
 * keys.
 */
public final class IntPair<A, B> {

    public final A a;

    public final B b;

    public IntPair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public static <A, B> IntPair<A, B> of(A a, B b) {
        return new IntPair<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Type arguments are not checked, so IntPair.of(1, 2) equals any IntPair whose parts equal
        // 1 and 2.
        if (!(o instanceof IntPair)) {
            return false;
        }
        IntPair<?, ?> other = (IntPair<?, ?>) o;
        return Objects.equals(a, other.a) && Objects.equals(b, other.b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }

    @Override
    public String toString() {
        return "IntPair(" + a + ", " + b + ")";
    }
}
