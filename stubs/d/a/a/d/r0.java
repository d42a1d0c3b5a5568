// Stand-in for YAVI's am.ik.yavi.core.ConstraintViolations under the obfuscated name d.a.a.d.r0: b() = isValid().
package d.a.a.d;

import am.ik.yavi.core.ConstraintViolations;

public final class r0 {

    private final ConstraintViolations violations;

    r0(ConstraintViolations violations) {
        this.violations = violations;
    }

    /** isValid() */
    public boolean b() {
        return violations.isValid();
    }

    public q0 get(int index) {
        return new q0(violations.get(index));
    }
}
