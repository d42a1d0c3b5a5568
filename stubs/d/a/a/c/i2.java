// Stand-in for YAVI's am.ik.yavi.constraint.DoubleConstraint under the obfuscated name d.a.a.c.i2:
// a = greaterThan, b = greaterThanOrEqual or predicate(test, messageKey, message), h = lessThanOrEqual, d = notNull.
package d.a.a.c;

import am.ik.yavi.constraint.DoubleConstraint;
import d.a.a.d.j0;

import java.util.function.Predicate;

public class i2<T> extends DoubleConstraint<T> implements j0<T, Double, i2<T>> {

    public i2<T> a(Double min) {
        greaterThan(min);
        return this;
    }

    public i2<T> b(Double min) {
        greaterThanOrEqual(min);
        return this;
    }

    public i2<T> b(Predicate<Double> test, String messageKey, String message) {
        predicate(test, messageKey, message);
        return this;
    }

    public i2<T> h(Double max) {
        lessThanOrEqual(max);
        return this;
    }

    @Override
    public i2<T> d() {
        notNull();
        return this;
    }
}
