// Stand-in for YAVI's am.ik.yavi.core.ConstraintViolation under the obfuscated name d.a.a.d.q0: f() = messageKey(), e() = message().
package d.a.a.d;

import am.ik.yavi.core.ConstraintViolation;

public final class q0 {

    private final ConstraintViolation violation;

    q0(ConstraintViolation violation) {
        this.violation = violation;
    }

    /** messageKey() */
    public String f() {
        return violation.messageKey();
    }

    /** message() */
    public String e() {
        return violation.message();
    }
}
