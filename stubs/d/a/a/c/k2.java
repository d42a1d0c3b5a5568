// Stand-in for YAVI's am.ik.yavi.constraint.IntegerConstraint under the obfuscated name d.a.a.c.k2:
// a = greaterThan, b = greaterThanOrEqual, h = lessThanOrEqual, d = notNull.
package d.a.a.c;

import am.ik.yavi.constraint.IntegerConstraint;
import d.a.a.d.j0;

public class k2<T> extends IntegerConstraint<T> implements j0<T, Integer, k2<T>> {

    public k2<T> a(Integer min) {
        greaterThan(min);
        return this;
    }

    public k2<T> b(Integer min) {
        greaterThanOrEqual(min);
        return this;
    }

    public k2<T> h(Integer max) {
        lessThanOrEqual(max);
        return this;
    }

    @Override
    public k2<T> d() {
        notNull();
        return this;
    }
}
