// Stand-in for YAVI's am.ik.yavi.constraint.CharSequenceConstraint under the obfuscated name d.a.a.c.f2: d() and v() = notNull().
package d.a.a.c;

import am.ik.yavi.constraint.CharSequenceConstraint;
import d.a.a.d.j0;

public class f2<T, E extends CharSequence> extends CharSequenceConstraint<T, E> implements j0<T, E, f2<T, E>> {

    @Override
    public f2<T, E> d() {
        notNull();
        return this;
    }

    public f2<T, E> v() {
        notNull();
        return this;
    }
}
