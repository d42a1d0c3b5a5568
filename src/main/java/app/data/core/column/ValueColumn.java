/*
 * Checks one raw value against a Source and turns the outcome into a YAVI Validated: a failure
 * carrying every violation found, or a success holding what the mapper made of the value.
 */
package app.data.core.column;

import am.ik.yavi.core.ConstraintViolations;
import am.ik.yavi.core.Validated;

import app.data.core.source.Source;

import java.util.function.Function;

/**
 * A series value checked against its rules and, when it passes, mapped to the column's type.
 */
public abstract class ValueColumn<X, T> {

    private final Source source;
    private final Function<X, T> mapper;

    protected ValueColumn(Source source, Function<X, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    public Validated<T> validate(X value) {
        // The mapper runs only after the rules pass, so it never sees a value that broke a rule.
        ConstraintViolations violations = source.check(Entry.of(value));
        if (!violations.isValid()) {
            return Validated.failureWith(violations);
        }
        return Validated.successWith(mapper.apply(value));
    }
}
