/*
 * Holds one YAVI validator over Entry and runs it on each value a column passes in, returning the
 * violations, which are empty when the value passes.
 */
package app.data.core.source;

import am.ik.yavi.core.ConstraintViolations;
import am.ik.yavi.core.Validator;

import app.data.core.column.Entry;

/**
 * The rules defined for a series, run on one value at a time.
 */
public final class Source {

    private final Validator<Entry<?>> validator;

    public Source(Validator<Entry<?>> validator) {
        this.validator = validator;
    }

    public ConstraintViolations check(Entry<?> entry) {
        return validator.validate(entry);
    }
}
