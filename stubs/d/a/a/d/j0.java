// Stand-in for YAVI's am.ik.yavi.core.Constraint under the obfuscated name d.a.a.d.j0: d() = notNull().
package d.a.a.d;

public interface j0<T, V, C extends j0<T, V, C>> {

    /** notNull() */
    C d();
}
