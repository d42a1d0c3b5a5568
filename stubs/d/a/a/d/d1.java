// Stand-in for YAVI's am.ik.yavi.core.Validator under the obfuscated name d.a.a.d.d1; the served YAVI validator does the work.
package d.a.a.d;

import am.ik.yavi.core.Validator;

public final class d1<T> {

    private final Validator<T> validator;

    public d1(Validator<T> validator) {
        this.validator = validator;
    }

    public r0 validate(T target) {
        return new r0(validator.validate(target));
    }
}
