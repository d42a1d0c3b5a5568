/*
 * Static-only helper that merges six ValidationResult objects and calls the six-argument function
 * only when none of them failed.
 */
package app.validation.api.functions;

import app.validation.api.core.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines the results of six validations: valid with the function's value when all six are
 * valid, otherwise failed with the errors of all failed ones, in order.
 */
public final class ResultCombiner {

    private ResultCombiner() {
    }

    @SuppressWarnings("unchecked")
    public static <R1, R2, R3, R4, R5, R6, X> ValidationResult combine(
            Function6<R1, R2, R3, R4, R5, R6, X> function,
            ValidationResult r1, ValidationResult r2, ValidationResult r3,
            ValidationResult r4, ValidationResult r5, ValidationResult r6) {
        List<String> errors = new ArrayList<>();
        // Errors are gathered in argument order: if r2 fails with a and r5 with b and c, the
        // failure holds a, b, c and the function is never called.
        for (ValidationResult r : new ValidationResult[]{r1, r2, r3, r4, r5, r6}) {
            errors.addAll(r.errors());
        }
        if (!errors.isEmpty()) {
            return ValidationResult.failure(errors);
        }
        // The casts are unchecked, so a value of the wrong type is not caught here.
        return ValidationResult.success(function.apply((R1) r1.value(), (R2) r2.value(), (R3) r3.value(),
                (R4) r4.value(), (R5) r5.value(), (R6) r6.value()));
    }
}
