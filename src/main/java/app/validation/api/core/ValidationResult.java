/*
 * Holds either a value with no errors, or a non-empty error list with a null value. isValid looks
 * only at the errors, so a success holding null is still valid.
 */
package app.validation.api.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outcome of a validation: the validated (possibly converted) value, or the messages of the rules
 * it broke.
 */
public final class ValidationResult {

    private final Object value;
    private final List<String> errors;

    private ValidationResult(Object value, List<String> errors) {
        this.value = value;
        this.errors = errors;
    }

    public static ValidationResult success(Object value) {
        return new ValidationResult(value, Collections.emptyList());
    }

    public static ValidationResult failure(List<String> errors) {
        if (errors.isEmpty()) {
            throw new IllegalArgumentException("a failure needs at least one error");
        }
        // The errors are copied, so later changes to the caller's list do not reach this result.
        return new ValidationResult(null, Collections.unmodifiableList(new ArrayList<>(errors)));
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public Object value() {
        return value;
    }

    public List<String> errors() {
        return errors;
    }
}
